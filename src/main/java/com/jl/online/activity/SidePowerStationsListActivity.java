/*
 * Shows the signed-in user's power stations in a paged pull-to-refresh list, inside a horizontally
 * scrolling side-menu layout with a bottom bar and a "more" popup. Each resume rebuilds the whole
 * view in InitView, which reads the current user and token from DBManager and wires the side
 * menus, popup, bottom bar and list. The first list request fetches the page count into maxPage,
 * and that callback then loads page pageIndex. Later pull-down and pull-up gestures reuse the
 * shared pageIndex and maxPage fields to reload or append. Tapping a row stores that station as
 * the current one and opens its detail screen; a double back press exits the app.
 */
package com.jl.online.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jinlang.ginlongweb.R;
import com.jl.api.HttpApi;
import com.jl.api.http.AbsHttpResponseListener;
import com.jl.api.http.retbean.GetPlantCountsRetbean;
import com.jl.api.http.retbean.GetPlantsRetBean;
import com.jl.common.activity.SideModelSelectActivity;
import com.jl.dbutil.DBManager;
import com.jl.entity.PowerStation;
import com.jl.entity.User;
import com.jl.entity.ViewHolder;
import com.jl.httpclient.LogoutHttp;
import com.jl.offline.service.SendTcpDataService;
import com.jl.scrollview.MenuHorizontalScrollView;
import com.jl.scrollview.OffLineSizeCallBackForMenu;
import com.jl.util.BigDecimalUtil;
import com.jl.util.LoadImageUtil;
import com.jl.util.TimeZoneFormat;
import com.jl.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电站列表
 */
public class SidePowerStationsListActivity extends CommonActivity {

	private TextView pslTitle;
	private LayoutInflater layoutInflater;
	private View content_view;
	private TextView username_tv;
	private String powerStationId;

	// popuwindow
	private PopupWindow pwMyPopWindow_more;
	private ListView lvPopupList_more;
	private List<Map<String, String>> moreList_more;

	private User user;

	private Button pslSearchBtn;
	private DBManager dbManager;
	private String userName;
	private String token;
	private List<PowerStation> powerStationList = new ArrayList<PowerStation>();
	private MyAdapater myAdapater;
	private PowerStation powerStation;
	private PullToRefreshListView pslListView;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long exitTime = 0;
	/**
	 * A second back press within this many milliseconds of exitTime exits the app.
	 */
	private long waitTime = 2000;
	/**
	 * Page requested next, starting at 1; page 1 replaces the list contents and later pages append
	 * to it.
	 */
	private int pageIndex = 1;
	/**
	 * Number of pages reported by the server; 0 means the count has not been fetched yet, which
	 * makes getPowerStationsList fetch it first.
	 */
	private int maxPage = 0;
	private TextView sideUserNameTv;
	private Handler handler;
	private MenuHorizontalScrollView scrollView;

	private LinearLayout ly_menu;
	private ListView side_menu_list_common;
	private ListView side_menu_list_operate;
	private User userinfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The handler is used later to delay the end-of-pages toast on pull-up.
		handler = new Handler();
		// Window features must be requested before any content is set, and content is only set
		// later, in onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		// When the screen turns off, mScreenOffReceiver dismisses the "more" popup if it is showing.
		registerReceiver(mScreenOffReceiver, filter);
	}

	@Override
	public void onResume() {
		// The layout is inflated again on every resume, so all views and adapters are rebuilt each
		// time the screen returns.
		layoutInflater = LayoutInflater.from(this);
		setContentView(layoutInflater.inflate(R.layout.online_menu_scroll_view, null));
		pageIndex = 1; // InitView loads this page again into a list that already holds the rows
		InitView();
		MyApplication.getInstance().addActivity(this);
		super.onResume();
		// 获取电站列表数据
		pslListView.setRefreshing();
	}

	@Override
	protected void onDestroy() {
		// This balances the registerReceiver call in onCreate.
		unregisterReceiver(mScreenOffReceiver);
		super.onDestroy();
	}

	private void InitView() {
		scrollView = (MenuHorizontalScrollView) findViewById(R.id.scrollView);
		ly_menu = (LinearLayout) findViewById(R.id.ly_menu);
		content_view = layoutInflater.inflate(
				R.layout.online_side_power_stations_list, null);

		pslTitle = (TextView) content_view
				.findViewById(R.id.common_in_title_tv);
		username_tv = (TextView) super.findViewById(R.id.sidemenu_username);
		side_menu_list_common = (ListView) findViewById(R.id.common_use_list);
		side_menu_list_operate = (ListView) findViewById(R.id.operate_list);
		sideUserNameTv = (TextView) findViewById(R.id.sidemenu_username);

		pslSearchBtn = (Button) content_view.findViewById(R.id.psl_search_btn);

		pslTitle.setText(R.string.powerstationslist_title);

		// getData and getData1 come from the parent class and supply "img"/"title" maps for the
		// two side menus.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),
				R.layout.common_side_lv_item, new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item });

		side_menu_list_common.setAdapter(adapter);

		SimpleAdapter operate_adapter = new SimpleAdapter(this, getData1(),
				R.layout.common_side_lv_item, new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item });

		side_menu_list_operate.setAdapter(operate_adapter);

		side_menu_list_common.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());

		dbManager = new DBManager(SidePowerStationsListActivity.this);
		userinfo = dbManager.querycurrentuserinfo();
		// userName and token are fields, so the refresh listeners below read whatever values they
		// hold when a gesture fires.
		userName = userinfo.getUserName();

		// A fixed demo account name is shown as DEMO in the side menu instead of the raw login
		// name.
		if (userName.equals("demo.account@mail.example")) {
			sideUserNameTv.setText("DEMO");
		} else {
			sideUserNameTv.setText(userName);
		}

		token = userinfo.getToken();

		// The first call with maxPage still 0 goes through getPowerStationCount, which loads the
		// page only after the count arrives.
		getPowerStationsList(userName, token);
		userinfo = dbManager.querycurrentuserinfo();
		powerStation = dbManager.querycurrentpowerstationinfo();
		userName = userinfo.getUserName();
		token = userinfo.getToken();

		// The order matters: iniData_more fills moreList_more for the popup adapter, and
		// parentControl then attaches a dismiss listener to the popup created by
		// iniPopupWindow_more.
		iniData_more();
		iniPopupWindow_more();
		parentControl();


		// sideMenu is assigned in parentControl, so this listener must come after that call, and
		// it replaces the empty click listener set there.
		sideMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();
			}

		});

		// initViews receives a transparent placeholder at index 0 and the station list page at
		// index 1.
		View leftView = new View(SidePowerStationsListActivity.this);
		leftView.setBackgroundColor(Color.TRANSPARENT);
		android.view.View view[] = new View[2];
		view[0] = leftView;
		view[1] = content_view;
		scrollView.initViews(view, new OffLineSizeCallBackForMenu(sideMenu), ly_menu);// 初始化
		scrollView.setMenuBtn(sideMenu);

		pslListView = (PullToRefreshListView) content_view.findViewById(R.id.power_stations_lv);
		myAdapater = new MyAdapater();
		pslListView.setAdapter(myAdapater);
		pslListView.setOnItemClickListener(new SidePowerStationsListViewOnclickListener());
		pslListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to page 1 makes the success callback clear the list before adding the
				// new rows.
				pageIndex = 1;
				getPowerStationsList(userName, token);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With maxPage 3, pulls up from page 1 load pages 2 and 3; the next pull at page 3
				// shows the stations_1 toast after one second and ends the refresh.
				if (pageIndex < maxPage) {
					pageIndex++;
					getPowerStationsList(userName, token);
				} else {
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							ViewUtil.showShort(getApplicationContext(),
									getString(R.string.stations_1));
							pslListView.onRefreshComplete();
						}
					}, 1000);

				}

			}

		});
	}

	/**
	 * Asks the server for the page count, stores it in maxPage, and then requests the current
	 * page; on an error code it only stops the refresh animation.
	 */
	private void getPowerStationCount(final String username, final String token) {

		HttpApi.getStationsCount(username, token, null,
				new AbsHttpResponseListener<GetPlantCountsRetbean>() {

					@Override
					protected void onSuccessResultCode(GetPlantCountsRetbean reponse) {
						super.onSuccessResultCode(reponse);
						if (reponse != null && TextUtils.isEmpty(reponse.getErrorCode())) {

							maxPage = Math.max(1, reponse.getPageCount()); // no stations: one empty page

							// 判断是否只有一页，控制上拉刷新显隐情况
							if (maxPage == 1) {
								// With a single page, only pull-down stays enabled, so pull-up
								// cannot ask for a next page.
								pslListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							// maxPage is now at least 1, so this call goes straight to the page
							// request and does not loop back to the count.
							getPowerStationsList(username, token);

						}else{
							pslListView.onRefreshComplete();
						}
					}
				});
	}

	/**
	 * Dispatches between the count request, used once while maxPage is 0, and the request for page
	 * pageIndex.
	 */
	private void getPowerStationsList(final String username, final String token) {
		if (maxPage == 0) {
			getPowerStationCount(username, token);
		} else {

			HttpApi.getStations(username, pageIndex, token, null,
					new AbsHttpResponseListener<GetPlantsRetBean>() {

						@Override
						protected void onSuccessResultCode(GetPlantsRetBean reponse) {
							super.onSuccessResultCode(reponse);
							// An empty first page empties the list; a later empty page leaves it unchanged.
							if (reponse.getPlants() != null && reponse.getPlants().size() > 0) {
								if (pageIndex == 1) {
									powerStationList.clear();
								}
								// New rows are appended after the existing ones, so a later page
								// extends the list the user has already scrolled.
								powerStationList.addAll(reponse.getPlants());
								pslListView.setVisibility(View.VISIBLE);
								myAdapater.notifyDataSetChanged();
							}else{
								if (pageIndex == 1) {
									powerStationList.clear();
									myAdapater.notifyDataSetChanged();
								}
								pslListView.onRefreshComplete();
							}

						}

						@Override
						protected void onFinish() {
							super.onFinish();
							// onFinish, the listener's end hook, also ends the refresh animation
							// after the request completes.
							pslListView.onRefreshComplete();
						}

					});
		}
	}

	@SuppressWarnings("deprecation")
	private void iniData_more() {
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key",
				getResources().getString(R.string.more_weather_text));
		map.put("img", String.valueOf(R.drawable.common_bottom_weather_img));
		moreList_more.add(map);

		map = new HashMap<String, String>();
		map.put("share_key",
				getResources().getString(R.string.more_alarm_text));
		map.put("img", String.valueOf(R.drawable.common_bottom_alarm_img));
		moreList_more.add(map);
	}

	/**
	 * 初始化PopupWindow_More
	 */
	@SuppressWarnings("deprecation")
	private void iniPopupWindow_more() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View myView_more = inflater.inflate(
				R.layout.task_detail_popupwindow_more, null);
		lvPopupList_more = (ListView) myView_more
				.findViewById(R.id.lv_popup_list);
		lvPopupList_more.setCacheColorHint(Color.TRANSPARENT);
		// The popup is focusable so it takes touches while shown.
		pwMyPopWindow_more = new PopupWindow(myView_more);
		pwMyPopWindow_more.setFocusable(true);
		lvPopupList_more.setAdapter(new SimpleAdapter(getApplicationContext(),
				moreList_more, R.layout.list_item_popupwindow_more,
				new String[] { "img", "share_key" }, new int[] {
						R.id.iv_list_item, R.id.tv_list_item }));
		// Position 0 opens the weather screen and position 1 opens the alarm screen; both finish
		// this activity.
		lvPopupList_more.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(imageViewMore);

				}
				Intent it = null;
				switch (position) {
				case 0:
					// 气象
					it = new Intent(getApplicationContext(),
							WeatherActivity.class);
					startActivity(it);
					finish();
					break;
				case 1:
					// 告警
					it = new Intent(getApplicationContext(),
							AlarmActivity.class);
					startActivity(it);
					finish();
					break;

				default:
					break;
				}

			}
		});

		// Measuring with UNSPECIFIED gives the list's natural size; for example, a measured 200 by
		// 50 gives a popup of 260 by 130.
		lvPopupList_more.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth() + 60);
		pwMyPopWindow_more
				.setHeight(lvPopupList_more.getMeasuredHeight() * 2 + 30);
		// With a background drawable set, setOutsideTouchable lets a touch outside the popup
		// dismiss it.
		pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.more_background_img));
		pwMyPopWindow_more.setOutsideTouchable(true);

	}

	/**
	 * 底端控制
	 */
	private void parentControl() {

		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		sideMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Returning false leaves the event unconsumed, so the click listener still runs after the
		// pressed background is set on down and cleared on up.
		sideMenu.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
					System.out.println("down");
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					System.out.println("up");
					sideMenu.setBackgroundResource(0);
				}
				return false;
			}
		});
		// psInfo, enery, deviceInfo and more are fields of the parent class, as are the touch
		// listeners attached to them.
		psInfo = (LinearLayout) content_view.findViewById(R.id.ps_info_ly);
		psInfo.setOnTouchListener(viewPowerStationsInfo);

		enery = (LinearLayout) content_view.findViewById(R.id.energy_ly);
		enery.setOnTouchListener(viewenergy);

		deviceInfo = (LinearLayout) content_view.findViewById(R.id.device_info_ly);
		deviceInfo.setOnTouchListener(viewDeviceinfo);

		more = (LinearLayout) content_view.findViewById(R.id.more_ly);

		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(more);

					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
		});

		// Every dismissal, whether from an outside touch, the screen-off receiver or a popup tap,
		// clears the pressed background set when the popup was shown.
		pwMyPopWindow_more.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				more.setBackgroundResource(0);
			}
		});

	}

	private class SidePowerStationsListViewOnclickListener implements
			OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The code subtracts one to skip the header row that the pull-to-refresh list puts
			// ahead of the stations.
			dbManager.addCurrentPowerStation(powerStationList.get(position - 1));
			startActivity(new Intent(getApplicationContext(),
					PowerStationInfoActivity.class));
		}
	}

	/**
	 * Backs the station list with powerStationList; getItem and getItemId both hand back the row
	 * index rather than the station.
	 */
	public class MyAdapater extends BaseAdapter {

		@Override
		public int getCount() {
			return powerStationList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.online_power_stations_list_detail_lv, null);
			}
			// A fresh holder is built and set as the tag on every call, including for recycled
			// rows.
			ViewHolder holder = new ViewHolder();
			holder.iv = ((ImageView) convertView.findViewById(R.id.power_station_image));
			holder.tv = (TextView) convertView.findViewById(R.id.power_station_info_text);
			holder.iv1 = (ImageView) convertView.findViewById(R.id.right_image);
			convertView.setTag(holder);
			String power = "";

			PowerStation[] powerstationarr = new PowerStation[powerStationList
					.size()];

			for (int i = 0; i < powerStationList.size(); i++) {
				powerstationarr[i] = powerStationList.get(i);
			}
			double this_power = powerstationarr[position].getCurrentPower() * 1000; // kW -> W
			// A current power of 1.5 kW becomes 1500 W, which exceeds 1000 and is shown as 1.5 in
			// kW; a current power of 0.8 kW becomes 800 W and is shown in W, with both kept to two
			// decimals by keepDecimal.
			if (BigDecimalUtil.compare(this_power, 1000.0) == 1) {

				this_power = BigDecimalUtil.divide(this_power, 1000.0);

				power = BigDecimalUtil.keepDecimal(this_power, 2) + "kW" + "\n";

			} else {
				power = BigDecimalUtil.keepDecimal(this_power, 2) + "W" + "\n";
			}

			holder.tv.setText(powerstationarr[position].getPowerStationName()
					+ "\n" + powerstationarr[position].getCity() + " "
					+ powerstationarr[position].getCountry() + "\n"
					+ getResources().getString(R.string.powerstationslist_today_power_text)
					+ powerstationarr[position].geteToday() + "kWh" + "\n"
					+ getResources().getString(R.string.powerstationslist_current_power_text)
					+ power
					+ getResources().getString(R.string.powerstationslist_lastupdatetime_text)// 最后更新时间

					+ new TimeZoneFormat().formatByTimeZoneAndZTime(
							powerstationarr[position].getTimeArea(),
							powerstationarr[position].getLastUpdateTime() + "000"));

			holder.iv1.setImageResource(R.drawable.common_item_can_select);
			LoadImageUtil.loadPicWithResId(powerstationarr[position].getPicUrl(), holder.iv);

			return convertView;
		}

	}

	/**
	 * The receiver is built with the activity, so it already exists when onCreate registers it.
	 */
	private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)
					&& pwMyPopWindow_more.isShowing()) {
				pwMyPopWindow_more.dismiss();
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			// Example: a first press at 5000 ms stores exitTime, a press at 6500 ms is 1500 ms
			// later and exits, while a press at 7500 ms is 2500 ms later, shows the toast again
			// and resets exitTime.
			if ((currentTime - exitTime) < waitTime) {
				// The TCP data service is stopped before the app exits so it does not keep running
				// afterwards.
				if (isServiceRunning(getApplication(),
						SendTcpDataService.class.getName())) {
					stopService(new Intent(this, SendTcpDataService.class));
				}
				MyApplication.getInstance().exit();
			} else {
				Toast.makeText(this, getResources().getString(R.string.info_exit_text), Toast.LENGTH_SHORT).show();
				exitTime = currentTime;
			}

			// Returning true consumes the back press, so the default back handling never closes
			// just this screen.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	public class SideMenuListOnItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 restarts this list screen and position 1 opens the model selection
				// screen; other positions do nothing.
				if (0 == position){
					startActivity(new Intent(
							SidePowerStationsListActivity.this,SidePowerStationsListActivity.class));
					finish();
				
				}else if (1 == position){
					startActivity(new Intent(
							SidePowerStationsListActivity.this,
							SideModelSelectActivity.class));
					finish();
				}
			}
	}

	public class SideMenuOperateListOnItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Position 0 opens settings; position 1 logs out and returns to the login screen.
			if(0==position){
				startActivity(new Intent(
						SidePowerStationsListActivity.this,SideSettingActivity.class));
				finish();
			}else if(1==position){
				// The logout request runs on a background thread to keep network I/O off the main
				// thread, and the login screen opens immediately without waiting for it.
				new Thread() {
					public void run() {
						try {
							new LogoutHttp().logoutByUsernameAndPwd(userName,
									token);

						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();
				startActivity(new Intent(getApplicationContext(), SideLoginActivity.class));
				finish();
			}
		}
	}

}
