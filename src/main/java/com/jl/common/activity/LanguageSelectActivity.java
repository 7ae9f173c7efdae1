/*
 * Language picker that lists Chinese and English. A tap highlights the row, switches the
 * resources' locale, saves the choice through DBManager and opens model selection while this
 * screen stays underneath. The back button closes the screen, and the options menu can stop the
 * TCP service and close every registered activity. On resume, a shared static exit flag is cleared
 * and the screen finishes.
 */
package com.jl.common.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jinlang.ginlongweb.R;
import com.jl.dbutil.DBManager;
import com.jl.entity.InvertorBean;
import com.jl.entity.ModelSelectViewHolder;
import com.jl.offline.service.SendTcpDataService;
import com.jl.online.activity.CommonActivity;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LanguageSelectActivity extends Activity implements View.OnClickListener,View.OnTouchListener{
	
	private Button backBtn;
	private ListView languageselectlist = null;
	/**
	 * The order must match CHINA_MODEL and ENGLISH_MODEL, since the click listener maps row
	 * position 0 to Chinese and 1 to English.
	 */
	private String[] languagetext={"中文","English"};//两个TextView显示的文字
	private int CHINA_MODEL = 0;
	private int ENGLISH_MODEL = 1;
	
	
	private TextView languageTitle;
	
	public Intent intent= new Intent();
	public Map<String,InvertorBean> aList ;
	
	private DBManager dBManager;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.setContentView(R.layout.common_language_select_page);
		
		backBtn = (Button)super.findViewById(R.id.common_back_btn);
		
		languageTitle = (TextView)super.findViewById(R.id.common_title_tv);
		
		languageselectlist = (ListView)super.findViewById(R.id.common_language_select_lv);
		
		
		dBManager = new DBManager(this);
		
		
		
		System.out.println(languageTitle+"title");
		languageTitle.setText(R.string.language_title);
		backBtn.setOnClickListener(this);
		// The click listener closes the screen and the touch listener only swaps the button image.
		// Both fire because onTouch returns false.
		backBtn.setOnTouchListener(this);
		
		languageselectlist.setOnItemClickListener(new LanguageSelectListViewOnclickListener());
        
        languageselectlist.setAdapter(new TextImageAdapter());
        
		// Registers with the application-wide list so the menu's exit call can close this screen
		// too.
		com.jl.online.activity.MyApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onResume() {
		// The static flag is shared across activities. It is reset before finishing so this screen
		// acts on it once.
		if (CommonActivity.exit) {  
			CommonActivity.exit = false;  
	            this.finish();
	        }  
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_back_btn) {
			finish();
		}
	}
	
	 //创建选项菜单  
    @Override  
    public boolean onCreateOptionsMenu(Menu menu) //menu菜单项的集合 
    {
    	//添加选项菜单  
    	
        menu.add(Menu.NONE, Menu.FIRST, 1, R.string.exit);  
        // The exit item was added with id Menu.FIRST, the value onOptionsItemSelected checks.
        return super.onCreateOptionsMenu(menu); 
    } 
    
    @Override  
    public boolean onOptionsItemSelected(MenuItem item) {  
        // 得到当前选中的MenuItem的ID  
        int menuItemId = item.getItemId();  
        // 如果第一个菜单项  
        if (menuItemId == Menu.FIRST) { 
        	// The service is stopped only when it shows up as running, matched by its class name.
        	if (isServiceRunning(getApplication(),SendTcpDataService.class.getName())) {
				stopService(new Intent(this, SendTcpDataService.class));
			}
            // Closes the activities registered with the application-wide list, this one included.
            com.jl.online.activity.MyApplication.getInstance().exit();  
        }  
        return super.onOptionsItemSelected(item);
        
    }  
    
    //服务是否启动
  	public boolean isServiceRunning(Context mContext, String className) {
  		// Scans at most 30 running services and reports a match on the exact class name. A service
  		// past the first 30, or an empty list, gives false.
  		boolean isRunning = false;
  		ActivityManager activityManager = (ActivityManager) mContext.getSystemService (Context.ACTIVITY_SERVICE);
  		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);

  		if (serviceList.size() <= 0) {
  			return false;
  		}
  		for (int i = 0; i < serviceList.size(); i++) {
  			if (serviceList.get(i).service.getClassName().equals(className)) {
  				isRunning = true;
  				break;
  			}
  		}
  		return isRunning;
  	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_press_img);

		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_unpress_img);

		}
		// Returning false leaves the event unconsumed, so the click listener still receives the
		// tap.
		return false;
	}
	
	//自定义ListView的列表点击监听器类 
    class LanguageSelectListViewOnclickListener implements AdapterView.OnItemClickListener{ 
		/**
		 * The list's tag holds the last tapped row. That row's background is reset before the new
		 * row is highlighted, which keeps a single row selected.
		 */
		@Override
		public void onItemClick(AdapterView<?> list, View v,
				int position, long id) {
	        //利用Set Tag方式记住上次选中的view，实现单选
	        if(list.getTag()!=null){
	        	//取消上次选中的view
	        	((View) list.getTag()).setBackgroundResource(R.drawable.lanaguage_unselect);
	        	 //让当前选中的view跟Tag绑定 
	        	list.setTag(v);
	        }else{
	        	//第一次要进行绑定
	        	list.setTag(v);
	        }
			
	        v.setBackgroundResource(R.drawable.language_select);
	        
	        // Only positions 0 and 1 exist because getCount returns the two-entry array length.
	        if(position == CHINA_MODEL){
	        	Resources resources = getResources(); //获得res资源对象  
	            Configuration config = resources.getConfiguration(); //获得设置对象  
	            config.locale = Locale.SIMPLIFIED_CHINESE; //简体中文  
	            DisplayMetrics dm = resources.getDisplayMetrics(); //获得屏幕参数：主要是分辨率，像素等。  
	            resources.updateConfiguration(config, dm);  
	            v.setBackgroundResource(R.drawable.language_select);
	            
	            // "Chinese" and "English" are the exact strings that FirstActivity compares
	            // against the stored language.
	            dBManager.addLanguage("Chinese");
	            
	            // This screen is not finished, so back from model selection returns here.
	            startActivity(new Intent(getApplicationContext(),ModelSelectActivity.class));
	            	 
	          }else if(position == ENGLISH_MODEL){
	        	  Resources resources = getResources(); //获得res资源对象  
	              Configuration config = resources.getConfiguration(); //获得设置对象  
	              config.locale = Locale.ENGLISH; //英文  
	              DisplayMetrics dm = resources.getDisplayMetrics(); //获得屏幕参数：主要是分辨率，像素等。  
	              resources.updateConfiguration(config, dm); 
	              
	              dBManager.addLanguage("English");
	              v.setBackgroundResource(R.drawable.language_select);
	              
	              startActivity(new Intent(getApplicationContext(),ModelSelectActivity.class));
	          }
			
		}
    	
    }
    
    
  //定义适配器  
    private class TextImageAdapter extends BaseAdapter{  
        
        @Override  
        public int getCount() {  
            // Always 2, one row per entry in languagetext.
            return languagetext.length;  
        }  
  
        @Override  
        public Object getItem(int position) {  
            // Returns null and id 0. The click listener relies only on the position, so these
            // values are never consulted.
            return null;  
        }  
  
        @Override  
        public long getItemId(int position) {  
            return 0;  
        }  
  
        @Override  
        public View getView(int position, View convertView, ViewGroup parent) {  
            
            // Rows are inflated only when no recycled view is given. The holder stored in the tag
            // spares repeated findViewById calls, and every row gets the same right-hand icon.
            View view=convertView;
            if(null==view){
            	view=LayoutInflater.from(getApplicationContext()).inflate(
        					R.layout.common_language_or_model_select_detail_lv, null);
            	ModelSelectViewHolder viewCache = new ModelSelectViewHolder();
            	viewCache.tv = (TextView) view.findViewById(R.id.common_language_or_model_select_single_tv);
            	viewCache.iv = (ImageView) view.findViewById(R.id.common_language_or_model_select_single_right_iv);
            	view.setTag(viewCache);
            }
            ModelSelectViewHolder cache = (ModelSelectViewHolder) view.getTag();
            cache.tv.setText(languagetext[position]);
            cache.iv.setImageResource(R.drawable.item_select_image);
            
            return view;  
        }  
    } 

}
