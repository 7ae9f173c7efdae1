/*
 * Shows a weather forecast for the current power station's city inside a side-menu scroll layout.
 * Each onResume inflates the layout, and InitView reads the current user and station from
 * DBManager, wires the side menus, the "more" popup and the bottom bar, then starts a background
 * fetch for the station's city and country. The fetch thread passes its result to handler through
 * the shared weatherList field and a message code. handler runs on the UI thread, swaps the
 * loading layout for the data layouts and calls showWeatherData. A screen-off receiver closes the
 * popup, and two back presses within two seconds exit the app.
 */
package com.jl.online.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jinlang.ginlongweb.R;
import com.jl.common.activity.SideModelSelectActivity;
import com.jl.dbutil.DBManager;
import com.jl.entity.PowerStation;
import com.jl.entity.User;
import com.jl.entity.Weather;
import com.jl.httpclient.LogoutHttp;
import com.jl.httpclient.WeatherHttp;
import com.jl.offline.service.SendTcpDataService;
import com.jl.scrollview.MenuHorizontalScrollView;
import com.jl.scrollview.OffLineSizeCallBackForMenu;
import com.jl.util.WeatherImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:天气功能
 */
public class WeatherActivity extends CommonActivity {

	/** 退出时间 */
	private long exitTime = 0;
	/**
	 * Window in milliseconds within which a second back press exits instead of showing the hint
	 * toast again.
	 */
	private long waitTime = 2000;

	private LayoutInflater layoutInflater;

	/**
	 * Holds two children, a transparent spacer and content_view, and slides the side menu in and
	 * out.
	 */
	private MenuHorizontalScrollView scrollView;
	private LinearLayout ly_menu;
	/**
	 * The weather page is inflated apart from the activity layout, so every weather view is looked
	 * up on it rather than on the activity.
	 */
	private View content_view;

	private TextView sideUserNameTv;
	private TextView weatherTitle;
	private PowerStation powerStation;

	//侧边栏信息控件
	private ListView side_menu_list_common;
	private ListView side_menu_list_operate;
	private TextView username_tv;
	
	//more功能信息控件
	private PopupWindow pwMyPopWindow_more;// 弹出窗口
	private List<Map<String, String>> moreList_more;
	private ListView lvPopupList_more;

	//天气数据控件
	private TextView currentTempTv;
	private TextView currentMaxTempTv;
	private TextView currentMinTempTv;
	private ImageView currentTempIv;
	private TextView firstTempTv;
	private TextView secondTempTv;
	private TextView thirdTempTv;
	private ImageView  firstIv;
	private ImageView secondIv;
	private ImageView thirdIv;
	private TextView firstWeekTv;
	private TextView secondWeekTv;
	private TextView thirdWeekTv;
	private TextView cityTv;
	private TextView descTv;
	
	/**
	 * Written by the fetch thread and read by showWeatherData only after message 0 arrives. Index
	 * 0 is the current conditions and indices 1 to 3 are the next three days.
	 */
	private List<Weather> weatherList;
	private String token;
	private User userinfo;

	private String powerStationId;
	private DBManager dbManager;
	private String userName;// 用户名
	/**
	 * Taken from the stored power station and used both for the request and for the city label.
	 */
	private String city;
	private String country;
	
	private LinearLayout loadingLy;
	private LinearLayout dataLy;
	private LinearLayout dataInLy;
	private LinearLayout dataCityInLy;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// super.onCreate and before the layout is inflated in onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		// Paired with unregisterReceiver in onDestroy so the receiver lives exactly as long as the
		// activity.
		registerReceiver(mScreenOffReceiver, filter);
	}

	@Override
	public void onResume() {
		layoutInflater = LayoutInflater.from(this);
		// A fresh view tree is inflated on every resume, so InitView must run again afterwards to
		// rebind every view field and restart the weather fetch.
		this.setContentView(layoutInflater.inflate(R.layout.online_menu_scroll_view, null));
		InitView();
		// Registers this activity with the application object, whose exit() is what the back-key
		// handler calls.
		MyApplication.getInstance().addActivity(this);
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mScreenOffReceiver);
		super.onDestroy();
	}

	/**
	 * @Description:控件初始化
	 */
	private void InitView() {
		scrollView = (MenuHorizontalScrollView) findViewById(R.id.scrollView);
		ly_menu = (LinearLayout) findViewById(R.id.ly_menu);
		content_view = layoutInflater.inflate(
				R.layout.online_weather_page, null);

		weatherTitle = (TextView) content_view.findViewById(R.id.common_in_title_tv);
		username_tv = (TextView) super.findViewById(R.id.sidemenu_username);
		
		// The side lists belong to the menu layout set on the activity, so they are found on the
		// activity and not on content_view.
		side_menu_list_common = (ListView) findViewById(R.id.common_use_list);
		side_menu_list_operate = (ListView) findViewById(R.id.operate_list);

		currentTempTv = (TextView) content_view.findViewById(R.id.weather_current_temp_tv);
		currentMaxTempTv = (TextView) content_view.findViewById(R.id.weather_max_temp_tv);
		currentMinTempTv = (TextView) content_view.findViewById(R.id.weather_min_temp_tv);
		currentTempIv = (ImageView) content_view.findViewById(R.id.weather_current_img);
		firstIv = (ImageView) content_view.findViewById(R.id.weather_first_day_iv);
		secondIv = (ImageView) content_view.findViewById(R.id.weather_second_day_iv);
		thirdIv = (ImageView) content_view.findViewById(R.id.weather_third_day_iv);
		firstWeekTv = (TextView) content_view.findViewById(R.id.weather_first_week_tv);
		secondWeekTv = (TextView) content_view.findViewById(R.id.weather_second_week_tv);
		thirdWeekTv = (TextView) content_view.findViewById(R.id.weather_third_week_tv);
		firstTempTv = (TextView) content_view.findViewById(R.id.weather_first_day_temp_tv);
		secondTempTv = (TextView) content_view.findViewById(R.id.weather_second_day_temp_tv);
		thirdTempTv = (TextView) content_view.findViewById(R.id.weather_third_day_temp_tv);
		cityTv = (TextView) content_view.findViewById(R.id.weather_city_tv);
		descTv = (TextView) content_view.findViewById(R.id.weather_current_desc_tv);
		sideUserNameTv = (TextView) findViewById(R.id.sidemenu_username);
		loadingLy = (LinearLayout) content_view.findViewById(R.id.weather_loading_ly);
		dataLy = (LinearLayout) content_view.findViewById(R.id.weather_data_ly);
		dataInLy = (LinearLayout) content_view.findViewById(R.id.weather_data_in_ly);
		dataCityInLy = (LinearLayout) content_view.findViewById(R.id.weather_data_city_in_ly);
		
		weatherTitle.setText(R.string.weather_title);

		//侧边栏信息加注
		SimpleAdapter side_menu_adapter = new SimpleAdapter(
				WeatherActivity.this, getData(),
				R.layout.common_side_lv_item, new String[]{"img", "title"},
				new int[]{R.id.lv_item, R.id.tv_item});
		
		// The second side list uses the getData1 items with the same "img"/"title" keys and the
		// same row layout as the first.
		SimpleAdapter side_menu_adapter1 = new SimpleAdapter(
				WeatherActivity.this, getData1(),
				R.layout.common_side_lv_item, new String[]{"img", "title"},
				new int[]{R.id.lv_item, R.id.tv_item});

		side_menu_list_common.setAdapter(side_menu_adapter);
		side_menu_list_operate.setAdapter(side_menu_adapter1);

		side_menu_list_common.setOnItemClickListener(new SideMenuListOnItemClickListener());

		side_menu_list_operate.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());
		
		//三级界面信息加注 
		
		dbManager = new DBManager(WeatherActivity.this);
	
		//获取用户和电站信息
		userinfo = dbManager.querycurrentuserinfo();
		powerStation = dbManager.querycurrentpowerstationinfo();
		
		userName = userinfo.getUserName();
		// The demo account shows the fixed label "DEMO" instead of its real user name.
		if (userName.equals(getString(R.string.login_demo_username_text))) {
			sideUserNameTv.setText("DEMO");
		} else {
			sideUserNameTv.setText(userName);
		}
		// Kept for the logout request made from the operate side menu.
		token = userinfo.getToken();
		
		//三级界面普通点击信息加注
		iniData_more();
		// Must run after iniData_more, whose list the popup adapter binds. It must also run before
		// parentControl, which attaches a dismiss listener to pwMyPopWindow_more.
		iniPopupWindow_more();
		
		//获取天气数据
		powerStation = dbManager.querycurrentpowerstationinfo();
		city = powerStation.getCity();
		country = powerStation.getCountry();
		// Returns at once. The forecast reaches the screen later through handler.
		getWeatherData(city,country);
		
		//父控件响应事件设置
		this.parentControl();

		//菜单按钮功能设置
		sideMenu.setOnClickListener(new View.OnClickListener() {
			// Replaces the no-op click listener that parentControl put on sideMenu. This works
			// only because parentControl ran first and assigned sideMenu from content_view. A
			// click opens or closes the side menu through scrollView.
			@Override 
			public void onClick(View v) {
				scrollView.clickMenuBtn();
			}
		});
		
		View leftView = new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);
		// The transparent leftView fills the first slot, so the weather page is the second child
		// of the scroll view.
		View[] children=new View[]{leftView,content_view};
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(sideMenu),ly_menu);
		scrollView.setMenuBtn(sideMenu);
	}
	
	/**
	 * @Description: 获取天气数据
	 */
	private void getWeatherData(final String city,final String country){
		// The outer thread only starts the inner one. The request and the two-second pause both
		// run off the UI thread, so no view is touched there.
		new Thread(){
			@Override
			public void run() {
				new Thread(){
					public void run() {
						super.run();
						try {
							weatherList = new WeatherHttp().weatherByCityAndCountry(city,country);
							Thread.sleep(2000);
							// Requiring more than three entries guarantees that indices 0 to 3
							// read by showWeatherData exist. A list of exactly three entries, or a
							// null list, is reported as code 1.
							if (weatherList!=null && weatherList.size()>3) {
								System.out.println(weatherList.get(0).getCurretTemp()+"weather"+weatherList.get(2).getUrlImage());
								handler.sendEmptyMessage(0);
							}else{
								handler.sendEmptyMessage(1);
							}
						} catch (Exception e) {
							// A failed request ends the loading and says so; the data layouts stay hidden.
							e.printStackTrace();
							handler.sendEmptyMessage(2);
						}
					};
				}.start();
			}
		}.start();
		
	}
	/**
	 * @Description: 界面显示
	 */
	private void showWeatherData(){
		System.out.println(getResources().getConfiguration().locale.getLanguage());
		// Index 0 supplies the current temperature, icon and description. Index 1, the first
		// forecast day, supplies the max/min line beneath it.
		currentTempTv.setText(weatherList.get(0).getCurretTemp()+"℃");
		currentMaxTempTv.setText(getResources().getString(R.string.weather_max_temp_text)+weatherList.get(1).getMaxTemp()+"°");
		currentMinTempTv.setText(getResources().getString(R.string.weather_min_temp_text)+weatherList.get(1).getMinTemp()+"°");
		currentTempIv.setImageResource(new WeatherImage().getLocalImageByWeatherCode(weatherList.get(0).getWeatherCode()));
		// For English, entry 1's date is compared against seven fixed weekday labels, and three
		// consecutive day names are set from string resources, wrapping past the week's end. For
		// example, a Saturday label gives Saturday, Sunday, Monday. If no label matches, the three
		// week views keep their layout text.
		if (getResources().getConfiguration().locale.getLanguage().equals("en")) {
			if (weatherList.get(1).getDate().equals("周一")) {
				firstWeekTv.setText(getResources().getString(R.string.weather_monday_text));
				secondWeekTv.setText(getResources().getString(R.string.weather_tuesday_text));
				thirdWeekTv.setText(getResources().getString(R.string.weather_wednesday_text));
			}else if(weatherList.get(1).getDate().equals("周二")){
				firstWeekTv.setText(getResources().getString(R.string.weather_tuesday_text));
				secondWeekTv.setText(getResources().getString(R.string.weather_wednesday_text));
				thirdWeekTv.setText(getResources().getString(R.string.weather_thursday_text));
			}else if(weatherList.get(1).getDate().equals("周三")){
				firstWeekTv.setText(getResources().getString(R.string.weather_wednesday_text));
				secondWeekTv.setText(getResources().getString(R.string.weather_thursday_text));
				thirdWeekTv.setText(getResources().getString(R.string.weather_friday_text));
			}
			else if(weatherList.get(1).getDate().equals("周四")){
				firstWeekTv.setText(getResources().getString(R.string.weather_thursday_text));
				secondWeekTv.setText(getResources().getString(R.string.weather_friday_text));
				thirdWeekTv.setText(getResources().getString(R.string.weather_saturday_text));
			}
			else if(weatherList.get(1).getDate().equals("周五")){
				firstWeekTv.setText(getResources().getString(R.string.weather_friday_text));
				secondWeekTv.setText(getResources().getString(R.string.weather_saturday_text));
				thirdWeekTv.setText(getResources().getString(R.string.weather_sunday_text));
			}
			else if(weatherList.get(1).getDate().equals("周六")){
				firstWeekTv.setText(getResources().getString(R.string.weather_saturday_text));
				secondWeekTv.setText(getResources().getString(R.string.weather_sunday_text));
				thirdWeekTv.setText(getResources().getString(R.string.weather_monday_text));
			}
			else if(weatherList.get(1).getDate().equals("周日")){
				firstWeekTv.setText(getResources().getString(R.string.weather_sunday_text));
				secondWeekTv.setText(getResources().getString(R.string.weather_monday_text));
				thirdWeekTv.setText(getResources().getString(R.string.weather_tuesday_text));
			}
		}else{
			// Other languages show the date strings of entries 1 to 3 exactly as the request
			// returned them.
			firstWeekTv.setText(weatherList.get(1).getDate());
			secondWeekTv.setText(weatherList.get(2).getDate());
			thirdWeekTv.setText(weatherList.get(3).getDate());	
		}
		
		// WeatherImage maps each entry's weather code to a local drawable id.
		firstIv.setImageResource(new WeatherImage().getLocalImageByWeatherCode(weatherList.get(1).getWeatherCode()));
		secondIv.setImageResource(new WeatherImage().getLocalImageByWeatherCode(weatherList.get(2).getWeatherCode()));
		thirdIv.setImageResource(new WeatherImage().getLocalImageByWeatherCode(weatherList.get(3).getWeatherCode()));
		// Each day is shown as "min°/max°". For example, a minimum of 18 and a maximum of 26 give
		// "18°/26°".
		firstTempTv.setText(weatherList.get(1).getMinTemp()+"°"+"/"+weatherList.get(1).getMaxTemp()+"°");
		secondTempTv.setText(weatherList.get(2).getMinTemp()+"°"+"/"+weatherList.get(2).getMaxTemp()+"°");
		thirdTempTv.setText(weatherList.get(3).getMinTemp()+"°"+"/"+weatherList.get(3).getMaxTemp()+"°");
		// The label shows the station's stored city, not a name from the weather response.
		cityTv.setText(city);
		descTv.setText(weatherList.get(0).getWeatherDesc());
		
		
	}

	/**
	 * @Description:普通点击功能菜单数据
	 */
	private void iniData_more() {
		// The order of entries here fixes the positions tested in the popup's item click listener:
		// 0 is weather, 1 is alarm.
		moreList_more = new ArrayList<Map<String, String>>();
		
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("share_key", getResources().getString(R.string.more_weather_text));
		// The drawable id is stored as a numeric string. SimpleAdapter parses it and sets it as
		// the ImageView's image resource.
		map1.put("img", String.valueOf(R.drawable.common_bottom_weather_img));
		moreList_more.add(map1);
		
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("share_key", getResources().getString(R.string.more_alarm_text));
		map3.put("img", String.valueOf(R.drawable.common_bottom_alarm_img));
		moreList_more.add(map3);
	}

	/**
	 * @Description:普通点击功能信息加载
	 */
	private void iniPopupWindow_more() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View shareView = inflater.inflate(
				R.layout.task_detail_popupwindow_more, null); // 加载PopupWindow布局文件

		lvPopupList_more = (ListView) shareView.findViewById(R.id.lv_popup_list);
		
		lvPopupList_more.setCacheColorHint(Color.TRANSPARENT);
		// Created without a size. Width and height are set below, once the list has been measured.
		pwMyPopWindow_more = new PopupWindow(shareView); // 创建PopupWindow实例
		// 设置获取焦点
		pwMyPopWindow_more.setFocusable(true);

		SimpleAdapter listAdapter_more = 
				new SimpleAdapter(
				getApplicationContext(), 
				moreList_more, 
				R.layout.list_item_popupwindow_more, 
				new String[] { "img", "share_key" },
				new int[] { R.id.iv_list_item, R.id.tv_list_item });
		lvPopupList_more.setAdapter(listAdapter_more);

		lvPopupList_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggles the popup first, then navigates by position.
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				} else {
					pwMyPopWindow_more.showAsDropDown(imageViewMore);
				}
				// Position 0 restarts this same activity and position 1 opens alarms. Either way
				// this instance finishes.
				if (position == 0) {
					startActivity(new Intent(getApplicationContext(),
							WeatherActivity.class)); // 天气
					WeatherActivity.this.finish();
				} else if (position == 1) {
					startActivity(new Intent(getApplicationContext(), AlarmActivity.class)); // 告警

					WeatherActivity.this.finish();
				}
			}
		});

		// Measuring with zero specs for both sides, which means UNSPECIFIED, yields the list's
		// natural size for sizing the window.
		lvPopupList_more.measure(0, 0);
		// 设置弹出窗体的宽和高
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth()+60);
		// Padding is added to the measured size. For example, a measured 200 by 40 list gives a
		// 260 by 110 window.
		pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight()*2+30);
		
		pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_background_img));
		// 设置点击窗口外边窗口消失
		pwMyPopWindow_more.setOutsideTouchable(true);
	}

	/**
	 * @Description:父控件响应事件
	 */
	private void parentControl() {
		// sideMenu is a base-class field. It is pointed here at the menu button inside the weather
		// page.
		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		// A placeholder listener that InitView replaces right after this method returns.
		sideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		// Shows a pressed background while the finger is down. Returning false leaves the touch
		// unconsumed, so the click listener still fires.
		sideMenu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					sideMenu.setBackgroundResource(0);
				}
				return false;
			}
		});
		
		//电站信息
		psInfo = (LinearLayout) content_view.findViewById(R.id.ps_info_ly);
		// The bottom bar entries use touch listeners held by the base class, so this page
		// navigates like the other pages.
		psInfo.setOnTouchListener(viewPowerStationsInfo);
		
		//电量统计
		enery = (LinearLayout) content_view.findViewById(R.id.energy_ly);
		enery.setOnTouchListener(viewenergy);
		
		//设备管理界面
		deviceInfo = (LinearLayout) content_view.findViewById(R.id.device_info_ly);
		deviceInfo.setOnTouchListener(viewDeviceinfo);
		
		//更多功能界面
		more = (LinearLayout) content_view.findViewById(R.id.more_ly);
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the popup under the "more" entry and highlights the entry while the
				// popup is open.
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				} else {
					pwMyPopWindow_more.showAsDropDown(more);
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
		});
		
		// Clears the "more" highlight however the popup closes: a second tap, an outside touch, an
		// item click or screen-off.
		pwMyPopWindow_more.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				more.setBackgroundResource(0);
			}
		});

	}
	/*
	 * 监听屏幕是否灭屏
	 */
	private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// When the screen turns off, an open popup is closed.
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if(pwMyPopWindow_more.isShowing()){
					pwMyPopWindow_more.dismiss();
				}
				System.out.println("dianyuan");
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event is handled here. Every other key, and back-key up events,
		// go to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			// Because exitTime starts at 0, the first press always shows the hint. For example, a
			// press at 10000 ms records that time, a press at 11500 ms (1500 < 2000) exits, and a
			// press at 12500 ms would show the hint again.
			if ((currentTime - exitTime) >= waitTime) {
				Toast.makeText(WeatherActivity.this, getResources().getString(R.string.info_exit_text),
						Toast.LENGTH_SHORT).show();
				exitTime = currentTime;
			} else {
				// The TCP sending service is stopped only if it is running, before the application
				// exits.
				if (isServiceRunning(getApplication(), SendTcpDataService.class.getName())) {
					stopService(new Intent(this, SendTcpDataService.class));
				}
				MyApplication.getInstance().exit();

			}
			// Both branches consume the back key, so the activity never finishes through the
			// default back handling.
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * @Description: 侧边栏信息点击事件 内部类
	 */
	public class SideMenuListOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

				// Position 0 opens the power station list and position 1 opens model selection.
				// Either finishes this activity, and any other position is ignored.
				if (position == 0) {

				startActivity(new Intent(WeatherActivity.this,
						SidePowerStationsListActivity.class));
				WeatherActivity.this.finish();
			} else if (position == 1) {
				startActivity(new Intent(WeatherActivity.this,
						SideModelSelectActivity.class));
				WeatherActivity.this.finish();
			}
		}
	}

	/**
	 * 
	 * @Description: 侧边栏信息点击事件 内部类
	 */
	public class SideMenuOperateListOnItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 设置
			if (position == 0) {
				startActivity(new Intent(WeatherActivity.this,
						SideSettingActivity.class));
				WeatherActivity.this.finish();
			} else if (position == 1) {// 注销
				// The logout request runs on its own thread. A failure is only printed, and
				// navigation to login does not wait for it.
				new Thread() {
					public void run() {
						try {
							new LogoutHttp().logoutByUsernameAndPwd(userName, token);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
				startActivity(new Intent(getApplicationContext(),
						SideLoginActivity.class));
				WeatherActivity.this.finish();
			}
		}
	}
	
	/**
	 * Created on the main thread during construction, so handleMessage runs on the UI thread. The
	 * fetch thread only posts 0 (list received), 1 (null or short list) or 2 (request failed) here
	 * and never touches views itself.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The data layouts are made visible before showWeatherData fills them from
				// weatherList.
				loadingLy.setVisibility(View.GONE);
				dataLy.setVisibility(View.VISIBLE);
				dataInLy.setVisibility(View.VISIBLE);
				dataCityInLy.setVisibility(View.VISIBLE);
				showWeatherData();
				break;
			case 1:
				// A short or null list only removes the loading layout, with no message. The data
				// layouts stay hidden.
				loadingLy.setVisibility(View.GONE);
				break;
			case 2:
				loadingLy.setVisibility(View.GONE);
				Toast.makeText(WeatherActivity.this, R.string.login_connect_ap_msg_text, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
}
