/*
 * Offline settings screen that lets the user pick Chinese or English. It saves the choice through
 * DBManager, switches the app resources to that locale, and rebuilds the page. The page sits
 * inside a horizontal sliding menu that holds two navigation lists, and a "more" popup opens
 * income and CO2 screens. The whole view tree is built in onResume, so each resume, and each
 * language change that calls onResume, inflates fresh views and re-attaches every listener. A
 * second back press within two seconds stops the TCP data service if it is running and exits the
 * app.
 */
package com.jl.offline.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jinlang.ginlongweb.R;
import com.jl.common.activity.SideModelSelectActivity;
import com.jl.dbutil.DBManager;
import com.jl.entity.InvertorBean;
import com.jl.offline.service.SendTcpDataService;
import com.jl.online.activity.MyApplication;
import com.jl.scrollview.OffLineMenuHorizontalScrollView;
import com.jl.scrollview.OffLineSizeCallBackForMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 本地系统默认设置页面
 * 
 */
public class OffLineSettingActivity extends OffLineCommonActivity {

	private int window_windth;
	private boolean hasMeasured = false;
	private boolean isScrolling;
	private View content_view, menu_view;
	private TextView sidemenu_invertor_gatewaySn, settingTitle;
	private ListView side_menu_list_common, side_menu_list_operate;
	private LinearLayout china_ly, english_ly;
	private CheckBox cb_china, cb_english;
	private LayoutInflater layoutInflater;
	private OffLineMenuHorizontalScrollView scrollView;
	private LinearLayout ly_menu;
	private TextView co2, t;
	private DBManager mgr;
	private InvertorBean currentInvter;
	private List<InvertorBean> ivtlist;
	private GestureDetector gestureDetector;
	private int NUM_OF_VISIBLE_LIST_ROWS = 4;
	private int distance;
	// 加载数据
	List<Map<String, String>> moreList_more;
	// 用来显示更多的下拉框
	private PopupWindow pwMyPopWindow_more;
	// 更多下拉框中的列表
	private ListView lvPopupList_more;
	private ViewTreeObserver viewTreeObserver;
	// 两次按返回键退出的时间间隔
	private long exitTime = 0L;
	/**
	 * Window in milliseconds for the second back press. Because exitTime starts at 0, the first
	 * press always falls outside the window and only shows the hint.
	 */
	private long waitTime = 2000L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before any content is set, and setContentView runs later
		// in onResume, so the order holds.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onResume() {
		layoutInflater = LayoutInflater.from(this);
		// The layout is re-inflated on every resume, so a page rebuilt after a locale change loads
		// its strings under the new language.
		setContentView(layoutInflater.inflate(R.layout.offline_menu_scroll_view, null));
		InitView(); // 1初始化界面
		// Registers this screen with MyApplication, whose exit() the back-key handler calls.
		MyApplication.getInstance().addActivity(this);
		super.onResume();

	}

	private void InitView() {
		scrollView = (OffLineMenuHorizontalScrollView) findViewById(R.id.scrollView); // 菜单Scroll
		ly_menu = (LinearLayout) findViewById(R.id.ly_menu); // 菜单LinearLayout
		// content_view is not yet attached to the window, so its widgets must be looked up on
		// content_view itself. The side-menu lists and the gateway label are found in the activity
		// layout instead.
		content_view = layoutInflater.inflate(R.layout.offline_setting, null);
		settingTitle = (TextView) content_view.findViewById(R.id.common_in_title_tv);
		sidemenu_invertor_gatewaySn = (TextView) super.findViewById(R.id.sidemenu_invertor_gatewaySn);
		side_menu_list_common = (ListView) findViewById(R.id.common_use_list);
		side_menu_list_operate = (ListView) findViewById(R.id.operate_list);
		cb_china = (CheckBox) content_view.findViewById(R.id.cb_china);
		cb_english = (CheckBox) content_view.findViewById(R.id.cb_english);

		china_ly = (LinearLayout) content_view.findViewById(R.id.china_ly);
		english_ly = (LinearLayout) content_view.findViewById(R.id.english_ly);
		settingTitle.setText(R.string.setting_title);

		// SimpleAdapter binds each map's "img" value, a drawable id stored as a string, to the
		// item image, and its "title" value to the item text.
		side_menu_list_common.setAdapter(new SimpleAdapter(this, getData(), R.layout.offline_item, new String[] { "img",
				"title" }, new int[] { R.id.lv_item, R.id.tv_item }));
		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(), R.layout.offline_item, new String[] {
				"img", "title" }, new int[] { R.id.lv_item, R.id.tv_item }));

		side_menu_list_common.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());

		// These two calls must run in this order: the popup adapter and the popup height both read
		// moreList_more. Both must also run before parentControl, which sets a dismiss listener on
		// pwMyPopWindow_more.
		iniData_more();
		iniPopupWindow_more();

		china_ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mgr is assigned further down in InitView, before any click can reach this
				// listener. The row ticks its own box, which then applies its locale.
				mgr.addLanguage("Chinese");
				cb_china.setChecked(true);
			}
		});
		english_ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mgr.addLanguage("English");
				cb_english.setChecked(true);
			}
		});

		// Also used by the row listeners above. The current collector's gateway serial number
		// fills the side-menu header.
		mgr = new DBManager(OffLineSettingActivity.this);
		// 当前采集器
		sidemenu_invertor_gatewaySn.setText(mgr.querycurrentinvertor_local().gatewaySN);
		System.out.println(this.getResources().getConfiguration().locale.getDisplayLanguage().equals("中文"));
		// Initial checkbox state is set before the change listeners below are attached, so this
		// setChecked neither switches the locale nor rebuilds the page. Any language in use other
		// than Chinese ticks English.
		if (this.getResources().getConfiguration().locale.getLanguage().equals("zh")) {
			cb_china.setChecked(true);
			cb_english.setChecked(false);
		} else {
			cb_china.setChecked(false);
			cb_english.setChecked(true);
		}
		// Only the ticked state acts. It saves the language, sets the resources' locale, unticks
		// the other box and calls onResume to rebuild the page. Unticking the other box fires its
		// listener with false, which does nothing, so the pair never loop. If a row is tapped
		// while its box is already ticked, setChecked(true) changes nothing, so only addLanguage
		// runs and the page is not rebuilt.
		cb_china.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mgr.addLanguage("Chinese");
					Resources resources = getResources();
					Configuration config = resources.getConfiguration();
					config.locale = Locale.SIMPLIFIED_CHINESE;
					DisplayMetrics dm = resources.getDisplayMetrics();
					resources.updateConfiguration(config, dm);
					cb_english.setChecked(false);
					onResume();
				}
			}
		});
		// Mirror of the Chinese handler, using Locale.ENGLISH.
		cb_english.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mgr.addLanguage("English");
					Resources resources = getResources();
					Configuration config = resources.getConfiguration();
					config.locale = Locale.ENGLISH;
					DisplayMetrics dm = resources.getDisplayMetrics();
					resources.updateConfiguration(config, dm);
					cb_china.setChecked(false);
					onResume();
				}
			}
		});
		// parentControl assigns sideMenu, so it must run before the click listener is set on the
		// next line.
		parentControl();
		sideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the menu button asks the scroll view to toggle the side menu.
				scrollView.clickMenuBtn();
			}
		});
		// 滑动菜单
		View leftView = new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);
		// The empty transparent view comes first and the page content second. initViews receives
		// both views along with the menu layout ly_menu.
		final View[] children = new View[] { leftView, content_view };

		// 初始化滑动菜单
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(sideMenu), ly_menu);
		// 设置滚动菜单栏的按钮
		scrollView.setMenuBtn(sideMenu);
	}

	/**
	 * 主页指示条
	 */
	private void parentControl() {
		getDensity();
		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		sideMenu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only swaps the pressed background: ACTION_DOWN sets it and ACTION_UP clears it.
				// Returning false lets the touch go on to the click listener set in InitView.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					sideMenu.setBackgroundResource(0);
				}
				return false;
			}
		});
		tubiao = (LinearLayout) content_view.findViewById(R.id.tubiao_ly);
		tubiao.setOnTouchListener(viewPowerOut);
		alarm = (LinearLayout) content_view.findViewById(R.id.alarm_ly);
		alarm.setOnTouchListener(viewAlarm);
		connect = (LinearLayout) content_view.findViewById(R.id.connect_ly);
		connect.setOnTouchListener(viewConnect);
		more = (LinearLayout) content_view.findViewById(R.id.more_ly);
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the popup. When it opens below the "more" row, the pressed highlight
				// moves from the alarm row to the "more" row.
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(more);
					alarm.setBackgroundResource(0);
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
		});
		// 监听更多PopupWindow中List消失事件
		pwMyPopWindow_more.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Runs on every dismissal, including outside touches, and moves the highlight back
				// to the alarm row.
				alarm.setBackgroundResource(R.drawable.common_buttom_press);
				more.setBackgroundResource(0);
			}
		});
	}

	private void getDensity() {
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	// 绑定数据--ListView
	private void iniData_more() {
		// The order of entries fixes the popup positions used in its click handler. Each "img"
		// value is a drawable id stored as a string, which SimpleAdapter loads as an image
		// resource.
		moreList_more = new ArrayList<Map<String, String>>();

		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.more_income_text));
		map.put("img", String.valueOf(R.drawable.income));
		moreList_more.add(map);

		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("share_key", getResources().getString(R.string.more_CO2_savings_text));
		map1.put("img", String.valueOf(R.drawable.co2));
		moreList_more.add(map1);
	}

	// 初始化PopupWindow--options菜单
	private void iniPopupWindow_more() {
		// 下拉的View
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupWindow_view = inflater.inflate(R.layout.task_detail_popupwindow_more, null, false);

		// 顶部popopWidow布局
		lvPopupList_more = (ListView) popupWindow_view.findViewById(R.id.lv_popup_list);
		lvPopupList_more.setCacheColorHint(Color.TRANSPARENT);
		pwMyPopWindow_more = new PopupWindow(popupWindow_view);
		// A focusable popup that is outside-touchable and has a background drawable closes when
		// touched outside its bounds.
		pwMyPopWindow_more.setFocusable(true);

		// 绑定弹出窗适配器
		lvPopupList_more.setAdapter(new SimpleAdapter(getApplicationContext(), moreList_more,
				R.layout.list_item_popupwindow_more, new String[] { "img", "share_key" }, new int[] {
						R.id.iv_list_item, R.id.tv_list_item }));
		// listview item 点击事件监听
		lvPopupList_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// An item click normally arrives while the popup is showing, so the popup closes
				// before the chosen screen starts.
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss(); // 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(imageViewMore);
				}
				// Positions follow the order of moreList_more: 0 is income, and 1 is CO2 savings.
				if (position == 0) {
					startActivity(new Intent(getApplicationContext(), OffLineIncomeActivity.class));
				} else if (position == 1) {
					startActivity(new Intent(getApplicationContext(), OffLineCo2Activity.class));
				}
			}
		});
		lvPopupList_more.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Sizes are in pixels. For example, a measured height of 80 with the two entries gives a
		// height of 80*2+30 = 190, and a measured width of 200 gives a width of 260.
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth() + 60); // 设置窗口的宽和高
		pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight() * moreList_more.size() + 30);

		pwMyPopWindow_more.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.more_background_img));
		pwMyPopWindow_more.setOutsideTouchable(true); // 设置点击窗口外边窗口消失
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Only ACTION_DOWN of the back key is handled; every other key event goes to the
		// superclass. For example, a press at t=10000 shows the hint and stores 10000. A press at
		// 11500 differs by 1500, which is less than 2000, so the app exits. A press at 12500
		// instead would show the hint again. Returning true consumes the event, so the default
		// back action does not finish the activity.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			if ((currentTime - exitTime) >= waitTime) {
				Toast.makeText(this, getResources().getString(R.string.info_exit_text), Toast.LENGTH_SHORT).show();
				exitTime = currentTime;
			} else {
				if (isServiceRunning(getApplication(), SendTcpDataService.class.getName())) {
					stopService(new Intent(OffLineSettingActivity.this, SendTcpDataService.class));
				}
				MyApplication.getInstance().exit();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	// 侧边栏一操作菜单处理事件
	public class SideMenuOperateListOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only position 0 is handled; it starts a new instance of this same settings screen.
			// Every other position is ignored.
			if (position == 0) {
				startActivity(new Intent(OffLineSettingActivity.this, OffLineSettingActivity.class));
			}
		}
	}

	// 侧边栏二常用功能菜单
	public class SideMenuListOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions 0 to 3 open parameter setup, the inverter list, device info and model
			// selection. Position 3 first stops the TCP data service if it is running, because it
			// leaves the offline mode. Every other position is ignored.
			if (position == 0) {
				startActivity(new Intent(OffLineSettingActivity.this, ParameterSetActivity.class));
			} else if (position == 1) {
				startActivity(new Intent(OffLineSettingActivity.this, OffLineInvertor_listActivity.class));
			} else if (position == 2) {
				startActivity(new Intent(OffLineSettingActivity.this, OffLineSideDeviceInfoActivity.class));
			} else if (position == 3) {
				if (isServiceRunning(getApplication(), SendTcpDataService.class.getName())) {
					stopService(new Intent(OffLineSettingActivity.this, SendTcpDataService.class));
				}
				startActivity(new Intent(OffLineSettingActivity.this, SideModelSelectActivity.class));
			}
		}
	}
}
