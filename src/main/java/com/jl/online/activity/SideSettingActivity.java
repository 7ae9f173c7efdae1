/*
 * Shows the settings screen of the online section inside a horizontally sliding menu layout. From
 * it the user can switch the app language between Simplified Chinese and English, open the weather
 * or alarm screens from a popup, move to other side menu screens, log out, or leave with a double
 * back press. Each onResume rebuilds the whole view tree through InitView, which reads the current
 * user from DBManager and builds the popup before parentControl wires it. A language change
 * updates the resource locale and calls onResume again, so every string is reloaded. A screen-off
 * receiver, registered in onCreate and removed in onDestroy, closes the popup.
 */
package com.jl.online.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jinlang.ginlongweb.R;
import com.jl.common.activity.SideModelSelectActivity;
import com.jl.dbutil.DBManager;
import com.jl.entity.PowerStation;
import com.jl.entity.User;
import com.jl.httpclient.LogoutHttp;
import com.jl.offline.service.SendTcpDataService;
import com.jl.scrollview.MenuHorizontalScrollView;
import com.jl.scrollview.OffLineSizeCallBackForMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 设置界面布局
 *
 */
public class SideSettingActivity extends CommonActivity {
	
	/**
	 * Looked up with the same sidemenu_username id as sideUserNameTv; only sideUserNameTv is given
	 * text here.
	 */
	private TextView username_tv;
	
    private LayoutInflater layoutInflater;

	/**
	 * Both lists sit in the activity layout rather than in content_view, so they are found with
	 * the activity's own findViewById.
	 */
	private ListView side_menu_list_common;
	private ListView side_menu_list_operate;
	//当前用户名
	private TextView sideUserNameTv;
	
	/**
	 * Created on the first InitView only, then reused by later resumes and locale switches.
	 */
	private DBManager dbManager;
	private User userinfo;  //当前用户信息
	private PowerStation powerStation;
	private String userName;  //当前用户名
	private String token;  //当前token
	private String powerStationId;
	
	/**
	 * Holds the weather and alarm entries; it is built in iniPopupWindow_more and shown below the
	 * more row.
	 */
	private PopupWindow pwMyPopWindow_more;// 弹出窗口
	
	/**
	 * Each row maps share_key to its label and img to a drawable id stored as text.
	 */
	private List<Map<String, String>> moreList_more;
	
	private TextView settingTitle;
	/**
	 * Settings page inflated from online_side_setting; most of its widgets are looked up in it,
	 * and it becomes the second child of scrollView.
	 */
	private View content_view;
	
	/**
	 * When either box becomes ticked, its listener unticks the other.
	 */
	private CheckBox cb_china;
	private CheckBox cb_english;
	private LinearLayout china_ly;
	private LinearLayout english_ly;
	
	
	private MenuHorizontalScrollView scrollView;
	private LinearLayout ly_menu;
	private ListView lvPopupList_more;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must precede super.onCreate and any content, since window features can only be requested
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		// Paired with unregisterReceiver in onDestroy.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenOffReceiver, filter);
	}
	
	public void onResume() {
		// Inflating here instead of in onCreate means each resume, including the one triggered
		// after a locale change, rebuilds every view with strings from the current locale.
		layoutInflater=LayoutInflater.from(this);
		setContentView(layoutInflater.inflate(R.layout.online_menu_scroll_view, null));
		InitView();
		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mScreenOffReceiver);
		super.onDestroy();
	}
	
	private void InitView() {
		
		scrollView=(MenuHorizontalScrollView) findViewById(R.id.scrollView);
		ly_menu=(LinearLayout) findViewById(R.id.ly_menu);
		// Not attached to the window until scrollView.initViews receives it at the end of
		// InitView.
		content_view=layoutInflater.inflate(R.layout.online_side_setting, null);
		
		settingTitle = (TextView) content_view.findViewById(R.id.common_in_title_tv);
		username_tv = (TextView) super
				.findViewById(R.id.sidemenu_username);
		
		side_menu_list_common = (ListView) findViewById(R.id.common_use_list);
		side_menu_list_operate = (ListView) findViewById(R.id.operate_list);
		
		sideUserNameTv = (TextView) findViewById(R.id.sidemenu_username);
		
		cb_china = (CheckBox) content_view.findViewById(R.id.cb_china);
		cb_english = (CheckBox) content_view.findViewById(R.id.cb_english);
		
		china_ly = (LinearLayout) content_view.findViewById(R.id.china_ly);
		english_ly = (LinearLayout) content_view.findViewById(R.id.english_ly);
		
		SimpleAdapter adapter_common = null;
		SimpleAdapter adapter_operate = null;
		
		settingTitle.setText(R.string.setting_title);
		
		// Each list binds the img and title keys of its row maps to the item's image and text
		// views.
		adapter_common = new SimpleAdapter(this,
				getData(), R.layout.common_side_lv_item,
				new String[] { "img", "title" }, new int[] { R.id.lv_item,
						R.id.tv_item });
		side_menu_list_common.setAdapter(adapter_common);
		adapter_operate = new SimpleAdapter(this,
				getData1(), R.layout.common_side_lv_item,
				new String[] { "img", "title" }, new int[] { R.id.lv_item,
						R.id.tv_item });
		side_menu_list_operate.setAdapter(adapter_operate);
		
		side_menu_list_common
				.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate
				.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());
		
		if (dbManager == null) {
			dbManager = new DBManager(this); 
		}
		userinfo = dbManager.querycurrentuserinfo();
		powerStation = dbManager.querycurrentpowerstationinfo();
		userName = userinfo.getUserName();
		// The demo login account is displayed as DEMO instead of its login name.
		if(userName.equals(getString(R.string.login_demo_username_text))){
			sideUserNameTv.setText("DEMO");
		}else{
			sideUserNameTv.setText(userName);			
		}
		
		// Kept for the logout request sent from the operate list.
		token = userinfo.getToken();
		// Order matters here. The popup adapter needs moreList_more, and parentControl later sets
		// the popup's dismiss listener, so both calls must come first.
		iniData_more();
		iniPopupWindow_more();
		
		/**
		 * 手动选择，中文或者英文
		 */
		china_ly.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stores the language and ticks its box. The tick fires the checked listener
				// below, which applies the locale.
				dbManager.addLanguage("Chinese");
				cb_china.setChecked(true);
			}
		});
		english_ly.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dbManager.addLanguage("English");
				cb_english.setChecked(true);
			}
		});
		//确定当前使用的语言
		if(getResources().getConfiguration().locale.getLanguage().equals("zh")){
			cb_china.setChecked(true);
			cb_english.setChecked(false);
		}else{
			cb_china.setChecked(false);
			cb_english.setChecked(true);
		}
		cb_china.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Assigning config.locale and calling updateConfiguration switches resource
				// lookups to Simplified Chinese, and onResume then re-inflates everything.
				// Unticking English fires its listener with isChecked false, which does nothing,
				// so there is no loop.
				if(isChecked){
					dbManager.addLanguage("Chinese");
					Resources resources = getResources(); // 获得res资源对象
					Configuration config = resources.getConfiguration(); // 获得设置对象
					config.locale = Locale.SIMPLIFIED_CHINESE;
					DisplayMetrics dm = resources.getDisplayMetrics(); // 获得屏幕参数：主要是分辨率，像素等。
					resources.updateConfiguration(config, dm);
					cb_english.setChecked(false);
					onResume();
				}
			}
		});
		cb_english.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same steps as the Chinese listener, using Locale.ENGLISH.
				if(isChecked){
					dbManager.addLanguage("English");
					Resources resources = getResources(); // 获得res资源对象
					Configuration config = resources.getConfiguration(); // 获得设置对象
					config.locale = Locale.ENGLISH;
					DisplayMetrics dm = resources.getDisplayMetrics(); // 获得屏幕参数：主要是分辨率，像素等。
					resources.updateConfiguration(config, dm);
					cb_china.setChecked(false);
					onResume();
				}
			}
		});
		
		// parentControl assigns sideMenu, so it must run before sideMenu is used below. The click
		// listener set next replaces the empty one parentControl installs.
		parentControl();
		sideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();
			}
		});
		
		// The transparent placeholder takes the first child slot, ahead of content_view.
		View leftView=new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);
		View[] children=new View[]{leftView,content_view};
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(sideMenu), ly_menu);
		scrollView.setMenuBtn(sideMenu);
		
	}
	
	/**
	 * The entry order fixes the positions used by the popup's item listener: 0 opens weather and 1
	 * opens alarm. The id goes in as text because SimpleAdapter binds a String to an ImageView by
	 * parsing it as a resource id.
	 */
	private void iniData_more() {
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(
				R.string.more_weather_text));
		map.put("img", String.valueOf(R.drawable.common_bottom_weather_img));
		moreList_more.add(map);

		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("share_key", getResources().getString(
				R.string.more_alarm_text));
		map1.put("img", String.valueOf(R.drawable.common_bottom_alarm_img));
		moreList_more.add(map1);
	}

	private void iniPopupWindow_more() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View view = mLayoutInflater.inflate(R.layout.task_detail_popupwindow_more, null);
		
		
		lvPopupList_more = (ListView) view.findViewById(R.id.lv_popup_list);
		lvPopupList_more.setCacheColorHint(Color.TRANSPARENT);
		pwMyPopWindow_more = new PopupWindow(view);
		pwMyPopWindow_more.setFocusable(true);
		lvPopupList_more.setAdapter(new SimpleAdapter(this.getApplicationContext(), moreList_more,
				R.layout.list_item_popupwindow_more, new String[] { "img",
						"share_key" }, new int[] { R.id.iv_list_item,
						R.id.tv_list_item }));
		
		lvPopupList_more.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup is normally showing when one of its items is tapped, so this closes it
				// before navigating.
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(imageViewMore);// 显示
				}

				// Positions follow the order of moreList_more; any other position only toggles the
				// popup.
				if (position == 0) {
					Intent intent = new Intent(SideSettingActivity.this.getApplicationContext(),
							WeatherActivity.class);
					startActivity(intent);
					finish();
				} else if (position == 1) {
					Intent intent1 = new Intent(SideSettingActivity.this.getApplicationContext(),
							AlarmActivity.class);
					startActivity(intent1);
					finish();
				}

			}
		});

		// measure(0, 0) passes UNSPECIFIED specs, so the list reports its natural size. The popup
		// is then padded: for example, a 200 by 80 pixel list gives a 260 by 190 popup.
		lvPopupList_more.measure(0, 0);//算listview 高宽
		  //让展示的popwindow窗体宽度，高度与背景窗体宽度，高度的间距相对固定
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth()+60);
		pwMyPopWindow_more.setHeight((lvPopupList_more.getMeasuredHeight()*2) + 30);
		
		// With a background set and outside touches enabled, tapping outside the focusable popup
		// dismisses it, which fires the dismiss listener set in parentControl.
		pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.more_background_img));
		pwMyPopWindow_more.setOutsideTouchable(true);
	}

	private void parentControl() {
		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		sideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// 按下时显示按压背景，抬起时清除
		sideMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
					System.out.println("down");
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					System.out.println("up");
					sideMenu.setBackgroundResource(0);
				}
				// Returning false leaves the event unconsumed, so click handling still gets it.
				return false;
			}
		});
		
		// These rows react through inherited touch listeners rather than click listeners.
		psInfo = (LinearLayout) content_view
				.findViewById(R.id.ps_info_ly);
		psInfo.setOnTouchListener(viewPowerStationsInfo);
		
		enery = (LinearLayout) content_view
				.findViewById(R.id.energy_ly);
		enery.setOnTouchListener(viewenergy);
		
		deviceInfo = (LinearLayout) content_view
				.findViewById(R.id.device_info_ly);
		deviceInfo.setOnTouchListener(viewDeviceinfo);
		
		
		more = (LinearLayout) content_view.findViewById(R.id.more_ly);

		// A tap toggles the popup and highlights the row while it is open.
		more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(more);// 显示
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
		});

		
		// Clears the highlight however the popup closed: a second tap on more, an outside touch,
		// an item choice, or the screen-off receiver.
		pwMyPopWindow_more.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				more.setBackgroundResource(0);
			}
		});
		
		
	}
	
	// 监听back键
	private long exitTime = 0;  
	/**
	 * Window in milliseconds within which a second back press counts as an exit.
	 */
	private long waitTime = 2000;

    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if (event.getAction() == KeyEvent.ACTION_DOWN  
                && keyCode == KeyEvent.KEYCODE_BACK) {  
            long currentTime = System.currentTimeMillis();  
            // exitTime starts at 0, so the first press always shows the toast. For example, a
            // press at 10000 ms stores 10000; a press at 11500 ms (1500 apart) takes the exit
            // path; a press at 12500 ms (2500 apart) shows the toast again and resets exitTime.
            if ((currentTime - exitTime) >= waitTime) {  
                Toast.makeText(SideSettingActivity.this, getResources().getString(R.string.info_exit_text),  
                        Toast.LENGTH_SHORT).show();  
                exitTime = currentTime;  
            } else {  
            	// The background TCP service is stopped only if it is running.
            	if(isServiceRunning(getApplication(),SendTcpDataService.class.getName())){
					stopService(new Intent(SideSettingActivity.this,
							SendTcpDataService.class));
				}
                Intent intent_back = new Intent(getApplicationContext(),
						SideLoginActivity.class);
				SideSettingActivity.this.startActivity(intent_back);
            }  
            // Back is consumed in both branches, so the default back handling never finishes this
            // activity.
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    }
	
	// 左侧菜单
	public class SideMenuListOnItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 当前位置等于所点击的位置
			if (position == 0) {
				Intent intent = new Intent(SideSettingActivity.this,
						SidePowerStationsListActivity.class);
				SideSettingActivity.this.startActivity(intent);
				finish();
			}
			else if (position == 1) {
				Intent intent = new Intent(SideSettingActivity.this,
						SideModelSelectActivity.class);
				SideSettingActivity.this.startActivity(intent);
				finish();
			}
		}
	}
	
	//对应的按钮点击事件
	public class SideMenuOperateListOnItemClickListener implements
		AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					// Starts a fresh settings screen and finishes this instance.
					Intent intent = new Intent(SideSettingActivity.this,
							SideSettingActivity.class);
					SideSettingActivity.this.startActivity(intent);
					finish();
				} else if (position == 1) {
					// The logout request runs off the main thread. The screen switches to login at
					// once without waiting for its result, and any failure is only printed.
					new Thread() {
				        public void run() {
				        	try {
								new LogoutHttp()
										.logoutByUsernameAndPwd(userName,token);
							} catch (Exception e) {
								e.printStackTrace();
							}	
				        }
				    }.start();
					
					Intent intent = new Intent(SideSettingActivity.this.getApplicationContext(),
							SideLoginActivity.class);
					SideSettingActivity.this
								.startActivity(intent);
					finish();
				}
			}
		}
	
	/**
	 * Closing the popup here also clears the more row's highlight through the dismiss listener.
	 */
	private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {  
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	        String action = intent.getAction();       
	        if (Intent.ACTION_SCREEN_OFF.equals(action)) {       
	        	if (pwMyPopWindow_more.isShowing()) {
	        		pwMyPopWindow_more.dismiss();// 关闭
	    		}
	        }       
	    }
	};
	
}
