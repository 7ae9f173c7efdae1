/*
 * Welcome screen that plays a zoom animation on the logo and, when it ends, routes by the language
 * saved in the database. A saved Chinese or English choice is applied to the resources and leads
 * to model selection. Any other value leads to the language picker. The activity finishes itself
 * in every branch, and the back key is swallowed while the animation runs.
 */
package com.jl.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jinlang.ginlongweb.R;
import com.jl.dbutil.DBManager;

import java.util.Locale;

public class FirstActivity extends Activity{
	
	private String language = "";
	
	private DBManager dBManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.first_page_welcome);
		
		if(dBManager==null){
			dBManager = new DBManager(this);
		}
		
		ImageView imageLogo = (ImageView)findViewById(R.id.first_page_iv);
		
		 Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoomin);
         // The 2000 ms set here replaces any duration declared in the zoomin resource.
         animation.setDuration(2000);//设置动画的间隔时间
         animation.setFillEnabled(true);//如果不加动画效果是不错的
         animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				
				// The language is read only when the animation ends, so the logo always shows for
				// the full duration first.
				language = dBManager.queryCurrentLanguage();
				
				if("Chinese".equals(language)){
					
					Resources resources = getResources(); //获得res资源对象  
			        Configuration config = resources.getConfiguration(); //获得设置对象  
			        config.locale = Locale.SIMPLIFIED_CHINESE; //简体中文  
			        DisplayMetrics dm = resources.getDisplayMetrics(); //获得屏幕参数：主要是分辨率，像素等。  
			        // Strings resolved through these resources afterwards come from the chosen
			        // locale, so the next screen opens in that language.
			        resources.updateConfiguration(config, dm);  
			        
			        startActivity(new Intent(FirstActivity.this,ModelSelectActivity.class));
					
					finish();
				}else if("English".equals(language)){
					
					Resources resources = getResources(); //获得res资源对象  
			        Configuration config = resources.getConfiguration(); //获得设置对象  
			        config.locale = Locale.ENGLISH; //英文  
			        DisplayMetrics dm = resources.getDisplayMetrics(); //获得屏幕参数：主要是分辨率，像素等。  
			        resources.updateConfiguration(config, dm); 
			        
			        startActivity(new Intent(FirstActivity.this,ModelSelectActivity.class));
					
					finish();
				}else{
					// Any other stored value, including null or an empty string, sends the user to
					// pick a language.
					Intent intent = new Intent(FirstActivity.this,LanguageSelectActivity.class);
					startActivity(intent);
					finish();
				}
				
				// The SDK string is parsed to an int, and the custom transition is applied only on
				// levels above ECLAIR. It has to follow startActivity and finish to affect this
				// switch.
				if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR) {
					FirstActivity.this.overridePendingTransition(R.anim.zoomin_second_page,
							R.anim.zoomout);
				}
				
			}
		});
         
         // The animation runs once the logo is drawn. Without it onAnimationEnd never fires and
         // the screen never moves on.
         imageLogo.setAnimation(animation);
         
	}

	/**
	 * Both branches return false and the base method is never called, so no key press, back
	 * included, reaches the activity's default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		//禁用返回键
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}
		return false;
	}

}
