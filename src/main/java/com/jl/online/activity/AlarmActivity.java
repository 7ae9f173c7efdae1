/*
 * Shows the alarm list for the current power station, together with the side menu, bottom tabs and
 * "more" popup used to move between screens. Each onResume inflates the layout and runs InitView,
 * which reads the current user and station from the local database, starts a background alarm
 * request and wires up the menus. The request thread stores its result in alarmList and posts
 * message 0, 1 or 2 to handler, which runs on the main thread and either builds the expandable
 * list, shows the no-data text or shows a connection toast. A screen-off receiver registered in
 * onCreate and removed in onDestroy dismisses the popup, and two back presses within two seconds
 * stop the offline sending service and exit.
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
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jinlang.ginlongweb.R;
import com.jl.common.activity.SideModelSelectActivity;
import com.jl.dbutil.DBManager;
import com.jl.entity.Alarm;
import com.jl.entity.PowerStation;
import com.jl.entity.User;
import com.jl.httpclient.AlarmHttp;
import com.jl.httpclient.LogoutHttp;
import com.jl.offline.service.SendTcpDataService;
import com.jl.scrollview.MenuHorizontalScrollView;
import com.jl.scrollview.OffLineSizeCallBackForMenu;
import com.jl.util.AlarmExpandeAdapter;
import com.jl.util.TimeZoneFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmActivity extends CommonActivity {
	private ListView side_menu_list_common;// 候选列表左
	private ListView side_menu_list_operate;// 候选列表右
	private TextView username_tv;
	private PopupWindow pwMyPopWindow_more;// popupwindow
	private List<Map<String, String>> moreList_more;
	private ListView lvPopupList_more;// popupwindow中的ListView
	private View content_view;
	private LinearLayout content_ly;
	private LinearLayout ly_menu;
	private MenuHorizontalScrollView scrollView;
	/**
	 * Written by the worker thread in getAlarmData and read by the handler only after message 0 is
	 * posted, so the handler sees the list that the request returned.
	 */
	private List<Alarm> alarmList;// 报警信息集合
	private ExpandableListView mListView = null;// 告警信息页面
	private AlarmExpandeAdapter mAdapter = null;// 告警信息页面扩展适配器
	private TextView alarmTitle;// 告警页面标题
	private String type = "1";
	private TextView sideUserNameTv;// 侧边
	private DBManager dbManager;// 数据操作
	private User userinfo;// 用户信息
	private PowerStation powerStation;// 电站信息
	private String userName;// 用户名
	private String token;// 令牌
	private String powerStationId;// 电站ID
	private String powerStationName;
	private String stationId;
	private String timeZone;
	private String nowDate;// 当前时间
	private String Date;
	private String lastTime;
	private LayoutInflater layoutInflater;// LayoutInflater.from(context);
	private TextView noAlarmTv;
	private LinearLayout loadingLy;// 加载动画页面

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenOffReceiver, filter);
	}

	@Override
	public void onResume() {
		// Because the layout is inflated here and not in onCreate, every return to this screen
		// rebuilds the views and requests the alarms again.
		layoutInflater = LayoutInflater.from(this);
		setContentView(layoutInflater.inflate(
				R.layout.online_menu_scroll_view, null));
		InitView();

		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mScreenOffReceiver);
		super.onDestroy();
	}

	/**
	 * Order matters: views are looked up first, user and station are read before the request needs
	 * the username, token and station id, the popup exists before parentControl attaches its
	 * dismiss listener, and parentControl assigns sideMenu before it gets its click listener
	 * below.
	 */
	private void InitView() {
		// 获取根布局及侧边栏按钮
		scrollView = (MenuHorizontalScrollView) this
				.findViewById(R.id.scrollView);
		ly_menu = (LinearLayout) this.findViewById(R.id.ly_menu);
		// 内容页
		content_view = layoutInflater.inflate(R.layout.online_alarm, null);
		alarmTitle = (TextView) content_view
				.findViewById(R.id.common_in_title_tv);
		// 获取侧边栏相关控件
		username_tv = (TextView) super.findViewById(R.id.sidemenu_username);
		side_menu_list_common = (ListView) this.findViewById(R.id.common_use_list);
		side_menu_list_operate = (ListView) this.findViewById(R.id.operate_list);
		// 获取内容页内容容器
		content_ly = (LinearLayout) content_view
				.findViewById(R.id.alarm_content_ly);
		// 获取相关控件
		sideUserNameTv = (TextView) this.findViewById(R.id.sidemenu_username);
		loadingLy = (LinearLayout) content_view
				.findViewById(R.id.alarm_loading_ly);
		noAlarmTv = (TextView) content_view
				.findViewById(R.id.alarm_no_data_msg_tv);
		// 获取相关值
		alarmTitle.setText(R.string.alarm_title);
		
		// 侧边栏及更多相关设置
		side_menu_list_common.setAdapter(new SimpleAdapter(this, getData(),
				R.layout.common_side_lv_item, new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item }));
		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(),
				R.layout.common_side_lv_item, new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item }));
		side_menu_list_common
				.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate
				.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());
		
		dbManager = new DBManager(this);
		// 获取用户信息
		userinfo = dbManager.querycurrentuserinfo();
		// 获取电站信息
		powerStation = dbManager.querycurrentpowerstationinfo();

		// userinfo and powerStation come straight from the DBManager queries, and the calls below
		// assume the database holds a current user and station.
		userName = userinfo.getUserName();
		// 演示账号在侧边栏显示为 DEMO
		if (userName.equals(getString(R.string.login_demo_username_text))) {
			sideUserNameTv.setText("DEMO");
		} else {
			sideUserNameTv.setText(userName);
		}
		token = userinfo.getToken();
		powerStationId = powerStation.getPowerStationId();
		timeZone = powerStation.getTimeArea();
		lastTime = powerStation.getLastUpdateTime();
		// Appending "000" scales the stored update time by 1000 as text, e.g. "1234" becomes
		// "1234000", before it is formatted in the station's time zone.
		nowDate = new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,
				lastTime + "000");
		// 获取告警相关信息
		getAlarmData(userName, powerStationId, token);
		iniData_more();// 设置更多信息的数据
		iniPopupWindow_more();
		parentControl();
		// This listener replaces the empty click listener that parentControl set on the same view,
		// so a tap on the side menu button opens or closes the menu.
		sideMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();// 设置监听点击事件，用于打开或者关闭侧边栏
			}
		});

		// The transparent view fills the first slot of the scroll view and content_view the
		// second; sideMenu is passed both to the size callback and as the menu button.
		View leftMenu = new View(this);
		leftMenu.setBackgroundColor(Color.TRANSPARENT);
		// 给scrollView设置左右布局
		View[] children = new View[] { leftMenu, content_view };
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(sideMenu),
				ly_menu);
		scrollView.setMenuBtn(sideMenu);
	}

	/**
	 * 获取告警信息（网络获取）
	 * 
	 * @param username
	 *            用户名
	 * @param id
	 *            电站ID
	 * @param token
	 *            令牌
	 */
	private void getAlarmData(final String username, final String id,
			final String token) {
		// The outer thread only starts the inner one; the request and the sleep run off the main
		// thread, and results reach the UI only through handler messages.
		new Thread() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						super.run();
						try {
							alarmList = new AlarmHttp()
									.getAlarmByUsernameAndIdAndToken(username,
											id, token, powerStation
													.getTimeArea());
							// Holds the result for two seconds after the request returns, so the
							// loading layout stays on screen at least that long after the
							// response.
							Thread.sleep(2000);
							// Message 0 shows the alarm list and message 1 shows the no-data text.
							// A failed request (an exception or no list) sends message 2.
							if (alarmList.size() > 0) {
								if (!"".equals(alarmList.get(0))) {
									handler.sendEmptyMessage(0);
								}
							} else {
								// An empty list counts as "no alarms" rather than a failure;
								// message 1 hides the loading layout and shows noAlarmTv.
								handler.sendEmptyMessage(1);
								System.out.println("2");
							}

						} catch (Exception e) {
							e.printStackTrace();
							// Message 2 also hides the loading layout before the toast, so a
							// failed request does not leave the spinner showing.
							handler.sendEmptyMessage(2);
						}
					}
				}.start();
			}
		}.start();
	}

	/**
	 * 设置更多里面的信息
	 */
	private void iniData_more() {
		// Item order fixes the positions the popup click listener checks: index 0 is weather and
		// index 1 is alarms. The keys "img" and "share_key" must match the from-array given to the
		// adapter in iniPopupWindow_more.
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> item3 = new HashMap<String, String>();
		item3.put("share_key", this.getResources().getString(
				R.string.more_weather_text));
		item3.put("img", String.valueOf(R.drawable.common_bottom_weather_img));
		moreList_more.add(item3);

		Map<String, String> item4 = new HashMap<String, String>();
		item4.put("share_key", this.getResources().getString(
				R.string.more_alarm_text));
		item4.put("img", String.valueOf(R.drawable.common_bottom_alarm_img));
		moreList_more.add(item4);
	}

	/**
	 * 初始化更多窗口
	 */
	private void iniPopupWindow_more() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
				R.layout.task_detail_popupwindow_more, null);
		lvPopupList_more = (ListView) view.findViewById(R.id.lv_popup_list);
		lvPopupList_more.setCacheColorHint(Color.TRANSPARENT);

		pwMyPopWindow_more = new PopupWindow(view);
		pwMyPopWindow_more.setFocusable(true);
		
		lvPopupList_more.setAdapter(new SimpleAdapter(
				getApplicationContext(), moreList_more,
				R.layout.list_item_popupwindow_more,
				new String[] { "img", "share_key" }, new int[] {
						R.id.iv_list_item, R.id.tv_list_item }));
		lvPopupList_more
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View itemView, int position, long id) {

						if (pwMyPopWindow_more.isShowing()) {
							pwMyPopWindow_more.dismiss();
						} else {
							pwMyPopWindow_more
									.showAsDropDown(imageViewMore);
						}
						// Position 1 starts a new AlarmActivity and finishes this one, which
						// reloads the alarm screen.
						if (position == 0) {
							// 跳转到天气Activity
							startActivity(new Intent(
									getApplicationContext(),
									WeatherActivity.class));
							finish();
						} 
						else if (position == 1) {
							// 跳转到告警信息Activity
							startActivity(new Intent(
									getApplicationContext(),
									AlarmActivity.class));
							finish();
						}
					}
				});
		// measure(0, 0) uses unspecified specs, so the list reports its natural size; the window
		// is sized from it, e.g. a measured 200 by 80 gives a 260 by 190 popup.
		lvPopupList_more.measure(0, 0);
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth() + 60);
		pwMyPopWindow_more.setHeight((lvPopupList_more.getMeasuredHeight()) * 2
				+ 30);

		// The background drawable together with setOutsideTouchable lets a touch outside the popup
		// dismiss it, which also fires the dismiss listener set in parentControl.
		pwMyPopWindow_more.setBackgroundDrawable(this.getResources()
				.getDrawable(R.drawable.more_background_img));
		pwMyPopWindow_more.setOutsideTouchable(true);

	}

	/**
	 * Looks up the bottom-bar and side-menu views inside content_view and attaches their
	 * listeners; it reads pwMyPopWindow_more, so iniPopupWindow_more must have run first.
	 */
	private void parentControl() {
		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		// 对侧边栏设置监听事件，为了使屏蔽主页面上的其它点击功能
		sideMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// 侧边栏的背景切换设置及侧边栏的监听事件
		sideMenu.setOnTouchListener(new View.OnTouchListener() {
			// Returning false leaves the event unconsumed, so the click listener still gets the
			// tap after the pressed background is applied on ACTION_DOWN and cleared on ACTION_UP.
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					sideMenu.setBackgroundResource(0);
				}
				return false;
			}
		});
		psInfo = (LinearLayout) content_view.findViewById(R.id.ps_info_ly);
		psInfo.setOnTouchListener(viewPowerStationsInfo);
		enery = (LinearLayout) content_view.findViewById(R.id.energy_ly);
		enery.setOnTouchListener(viewenergy);
		deviceInfo = (LinearLayout) content_view
				.findViewById(R.id.device_info_ly);
		deviceInfo.setOnTouchListener(viewDeviceinfo);
		more = (LinearLayout) content_view.findViewById(R.id.more_ly);
		// Tapping more toggles the popup; the pressed background set when it opens is cleared by
		// the dismiss listener below, whichever way the popup closes.
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				} else {
					// 设置popWindow出现的位置（x，y）
					pwMyPopWindow_more.showAsDropDown(more);
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
		});
		// 设置popWindow的隐藏监听事件
		pwMyPopWindow_more.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				more.setBackgroundResource(0);
			}
		});
	}

	/**
	 * 监听系统手机电源广播，为了在锁屏的时候自动隐藏菜单窗口
	 */
	private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				}
				System.out.println("dianyuan");
			}
		}
	};
	/**
	 * 告警信息处理
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadingLy.setVisibility(LinearLayout.GONE);
				// The adapter takes a list of groups; wrapping alarmList gives one group whose
				// children are all the alarms.
				List<List<Alarm>> listData = new ArrayList<List<Alarm>>();
				listData.add(alarmList);
				mListView = new ExpandableListView(getApplicationContext());
				mListView.setLayoutParams(new ViewGroup.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
				// content_ly belongs to the content_view that InitView inflates fresh on each
				// resume, so the list view is added to an empty container.
				content_ly.addView(mListView);
				mListView.setGroupIndicator(getResources().getDrawable(
						R.drawable.alarm_expander_floder));
				mListView.setCacheColorHint(Color.TRANSPARENT);
				Display display = getWindowManager().getDefaultDisplay();
				int width = display.getWidth();
				// The group indicator is drawn in the rightmost 50 pixels, e.g. a 720-pixel-wide
				// display gives bounds 670 to 720.
				mListView.setIndicatorBounds(width - 50, width);
				mAdapter = new AlarmExpandeAdapter(getApplicationContext(),
						listData);
				mListView.setAdapter(mAdapter);
				break;
			case 1:
				loadingLy.setVisibility(LinearLayout.GONE);
				noAlarmTv.setVisibility(View.VISIBLE);
				break;
			case 2:
				loadingLy.setVisibility(LinearLayout.GONE);
				Toast.makeText(AlarmActivity.this, R.string.login_connect_ap_msg_text, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 侧边栏OPERATE列表监听事件
	 * 
	 * @Title: SideMenuOperateListOnItemClickListener
	 */
	public class SideMenuOperateListOnItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 opens settings and position 1 logs out.
			if (position == 0) {
				// 跳转到设置Activity
				startActivity(new Intent(AlarmActivity.this,
						SideSettingActivity.class));
				finish();
			} else if (position == 1) {
				// 注销登录
				new Thread() {
					public void run() {
						try {
							new LogoutHttp().logoutByUsernameAndPwd(userName,
									token);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
				startActivity(new Intent(getApplicationContext(),
						SideLoginActivity.class));
				finish();
			}
		}
	}

	/**
	 * 侧边栏
	 * 
	 * @Title: SideMenuListOnItemClickListener
	 */
	public class SideMenuListOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 opens the station list and 1 the mode selection screen; each finishes
			// this activity, so it is removed from the back stack.
			if (position == 0) {
				startActivity(new Intent(AlarmActivity.this,
						SidePowerStationsListActivity.class));
				finish();
			} else if (position == 1) {
				startActivity(new Intent(AlarmActivity.this,
						SideModelSelectActivity.class));
				finish();
			} 
		}
	}

	/**
	 * exitTime is the time of the last back press that showed the exit toast; waitTime is the
	 * window, in milliseconds, for the second press.
	 */
	private long exitTime = 0;
	private long waitTime = 2000;

	/**
	 * 点击按钮键盘事件
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// With exitTime starting at 0, the first press shows the toast. A press at t and another
		// at t+1500 gives 1500 < 2000 and exits; a second press at t+2500 shows the toast again
		// and restarts the window.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			long now = System.currentTimeMillis();

			if ((now - exitTime) >= waitTime) {
				// 2000ms两次点击退出
				Toast.makeText(this, this.getResources().getString(
						R.string.info_exit_text), Toast.LENGTH_SHORT).show();
				exitTime = now;
			} else {
				// 关闭离线发送数据服务
				if (isServiceRunning(getApplication(),
						SendTcpDataService.class.getName())) {
					// The offline sending service is stopped, if it is running, before
					// MyApplication.getInstance().exit() is called.
					stopService(new Intent(this, SendTcpDataService.class));
				}
				MyApplication.getInstance().exit();
			}
			// Returning true consumes the back key, so the default handling does not finish the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
