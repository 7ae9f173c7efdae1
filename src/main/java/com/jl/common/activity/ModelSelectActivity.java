/*
 * Mode picker offering online and offline work. Before the layout loads, the stored language is
 * read, and English is applied to the resources so labels resolve in English. Other values leave
 * the current configuration as it is. Tapping online opens auto login when a remembered user name
 * exists and the login screen otherwise. Offline opens the inverter search, and this screen stays
 * underneath either way.
 */
package com.jl.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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
import com.jl.entity.RememberUser;
import com.jl.offline.activity.OffLineInvertorSearchActivity;
import com.jl.online.activity.AutoLoginActivity;
import com.jl.online.activity.CommonActivity;
import com.jl.online.activity.LoginActivity;
import com.jl.online.activity.PowerStationsListActivity;

import java.util.Locale;
import java.util.Map;

public class ModelSelectActivity extends CommonActivity implements View.OnClickListener,View.OnTouchListener {
	
	private Button backBtn;
	
	private TextView modelselectTitle;
	
	private ListView modelselectlist = null;
	
	private String[] modeltext=new String[2];//两个TextView显示的文字
	
	public Intent intent= new Intent();
	public Map<String,InvertorBean> aList ;
	private DBManager dBManager;
	private RememberUser rUser;
	
	/**
	 * Bound to the thread that creates the activity. A message with what 0 opens the station list
	 * and other values are ignored.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 0:
				startActivity(new Intent(getApplicationContext(),PowerStationsListActivity.class));	
				break;

			default:
				break;
			}
			
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		if(dBManager==null){
			dBManager = new DBManager(this);
		}
		// The language has to be applied before super.onCreate and setContentView, so the layout
		// and strings below are resolved in it.
		String lang = dBManager.queryCurrentLanguage();
		
		if("English".equals(lang))
		{
			//数据库中保存的语言为英文时，在加载界面前切换为英文
			System.out.println("是英文");
			Resources resources = getResources(); //获得res资源对象  
          Configuration config = resources.getConfiguration(); //获得设置对象  
          config.locale = Locale.ENGLISH; //英文  
          DisplayMetrics dm = resources.getDisplayMetrics(); //获得屏幕参数：主要是分辨率，像素等。  
          resources.updateConfiguration(config, dm);  
			
		}
		
		super.onCreate(savedInstanceState);
		// Must come before setContentView, where the window features are fixed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.setContentView(R.layout.common_model_select_page);
		
		backBtn = (Button)super.findViewById(R.id.common_back_btn);
		
		modelselectTitle = (TextView)super.findViewById(R.id.common_title_tv);
		
		modelselectlist = (ListView)super.findViewById(R.id.common_model_select_lv);
		
		// Read after any locale switch so both labels follow the stored language. Index 0 is
		// online and index 1 is offline, matching the click positions.
		modeltext[0] = getResources().getString(R.string.model_select_online_text);
		modeltext[1] = getResources().getString(R.string.model_select_offline_text);
		
		// Read once at creation, so a remembered user saved later is not seen until the screen is
		// rebuilt.
		rUser = dBManager.queryrememberuser();
		
		modelselectTitle.setText(R.string.model_select_title);
		backBtn.setOnClickListener(this);
		backBtn.setOnTouchListener(this);
		
		
		// The list's tag tracks the highlighted row, so only one row shows as selected.
		modelselectlist.setOnItemClickListener(new ModelSelectListViewOnclickListener());
        
        modelselectlist.setAdapter(new TextImageAdapter());
        com.jl.online.activity.MyApplication.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_back_btn) {
			finish();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_press_img);

		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_unpress_img);

		}
		return false;
	}
	
	//自定义ListView的列表点击监听器类 
    class ModelSelectListViewOnclickListener implements AdapterView.OnItemClickListener{ 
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
	        
	        if(position == 0){
	        	
	        	// Needs queryrememberuser to have returned an object. A null user name, not an
	        	// empty one, is what sends the user to manual login.
	        	if(rUser.getUsername()!=null){
	              startActivity(new Intent(getApplicationContext(),AutoLoginActivity.class));
	        	}else{
	        	  startActivity(new Intent(getApplicationContext(),LoginActivity.class));
	        	}
	            	 
	          }else if(position == 1){
	        	  
	        	  startActivity(new Intent(getApplicationContext(),OffLineInvertorSearchActivity.class));
	          }
			
		}
    	
    }
    
  //定义适配器  
    private class TextImageAdapter extends BaseAdapter{  
    	private Context mContext; 
 
        @Override  
        public int getCount() {  
            // Always 2, one row per mode label.
            return modeltext.length;  
        }  
  
        @Override  
        public Object getItem(int position) {  
            // Returns null and id 0. The click listener works from the position alone.
            return null;  
        }  
  
        @Override  
        public long getItemId(int position) {  
            return 0;  
        }  
  
        @Override  
        public View getView(int position, View convertView, ViewGroup parent) {  
            
            // Rows are inflated only when no recycled view is given, and the holder in the tag
            // caches the text and icon views.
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
            cache.tv.setText(modeltext[position]);
            cache.iv.setImageResource(R.drawable.item_select_image);
            
            return view;  
        }  
    } 

}
