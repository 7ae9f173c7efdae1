/*
 * Shows a daily line chart of one measurement from one inverter, and lets the user change the
 * measurement, the day and the date. On each resume InitView loads the current user, station and
 * inverter from DBManager, builds the parameter list and the popups, and requests total energy for
 * the inverter's last update day. getGraphData fetches the points on a background thread into
 * graphList and posts a code to the UI-thread handler. The handler hides the loading view and
 * calls the show method for that parameter family, or, when the day is empty, falls back according
 * to flagDirect. Swipes on the chart, the date picker, the title popup and the refresh button each
 * put the loading view back into chartLy and call getGraphData again, using the shared date and
 * curDeviceChartItem fields.
 */
package com.jl.online.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jinlang.ginlongweb.R;
import com.jl.api.HttpApi;
import com.jl.api.http.AbsHttpResponseListener;
import com.jl.api.http.retbean.GetMethodParamsRetbean;
import com.jl.bean.DeviceChartItemBean;
import com.jl.common.activity.SideModelSelectActivity;
import com.jl.dbutil.DBManager;
import com.jl.entity.EnergyGraph;
import com.jl.entity.Invertor;
import com.jl.entity.PowerStation;
import com.jl.entity.User;
import com.jl.httpclient.InvertorHttp;
import com.jl.httpclient.LogoutHttp;
import com.jl.scrollview.MenuHorizontalScrollView;
import com.jl.scrollview.OffLineSizeCallBackForMenu;
import com.jl.util.Chart;
import com.jl.util.FormatDate;
import com.jl.util.GestureSlideExt;
import com.jl.util.TimeZoneFormat;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * The activity is registered as click and touch listener only for the back button, so its own
 * onClick and onTouch serve that one view.
 */
public class InvertorChartActivity extends CommonActivity implements android.view.View.OnClickListener, OnTouchListener {

	private GestureDetector gestureDetector;
	private DBManager dBManager;
	private MyTitlePopAdapter mPopListAdapter;
	private TextView paramText;
	private LinearLayout ly_menu;
	private LayoutInflater layoutInflater;
	private PopupWindow pwMyPopWindow;
	private ListView lvPopupList;
	private ListView side_menu_list_common;

	private ListView side_menu_list_operate;
	private TextView sideUserNameTv;
	// 每个Item的实例
	private List<DeviceChartItemBean> deviceChartItems;
	/**
	 * The selected parameter. getGraphData's result dispatch and the handler both read this field
	 * rather than the type passed to a request, so it must be set before any request starts.
	 */
	private DeviceChartItemBean curDeviceChartItem;

	private Invertor inverter;
	private User userinfo;
	private PowerStation powerStation;
	private String userName;
	private String inverterSn;
	private String token;
	private String powerStationId;
	/**
	 * Day being charted. Swipe threads write it in the background, while the date picker and the
	 * handler's fallback cases write it on the UI thread. Every show method copies it into
	 * dateTextview.
	 */
	private String date;
	private String timeZone;
	/**
	 * Inverter's last update time string. Appending "000" multiplies it by 1000 before
	 * TimeZoneFormat turns it into the starting day.
	 */
	private String lastTime;
	private String nowDate;
	/**
	 * Source of the last navigation: "RIGHT", "LEFT", "DatePicker" or null. It matters only when a
	 * request returns no points, where it chooses handler message 7, 8 or 10; when it is null,
	 * nothing is sent.
	 */
	private String flagDirect;
	/**
	 * Points from the most recent request, replaced whole by each getGraphData thread. The show
	 * methods use its last element as the headline value, and they are only reached when the list
	 * is non-empty.
	 */
	List<EnergyGraph> graphList;

	private LinearLayout chartLy;
	private ImageButton updateIbtn;
	private LinearLayout loadingLy;

	private TextView powerTitle;
	private ImageView titleInfo;

	// more
	private PopupWindow pwMyPopWindow_more;
	List<Map<String, String>> moreList_more;
	private ListView lvPopupList_more;
	/**
	 * Row of the parameter popup drawn as selected; the adapter compares each position against it.
	 */
	int cur_pos = 0;

	private Button backBtn;
	private MenuHorizontalScrollView scrollView;

	private LinearLayout titleClickArea;
	private ProgressBar progressBarTitle;

	private View content_view;
	private TextView value;
	private TextView sn;
	private TextView sum;
	private TextView danwei;
	private TextView dateTextview;

	private GraphicalView mChartView;
	/**
	 * Used as-is for the first chart. Each later show call swaps in a fresh dataset and renderer,
	 * so the new chart does not carry the previous series.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

	private int mDay;
	private int mMonth;
	private int mYear;
	/**
	 * Parameter of the very first request only; later requests pass curDeviceChartItem's param.
	 */
	private String type = "Etotal";
	static final int DATE_DIALOG_ID = 0;

	/**
	 * Spinner state: the refresh thread loops while this is "b", and handler message 6 sets it to
	 * "a" to end the loop.
	 */
	String updateState = "b";
	public Thread thread;
	String updateRequested = "";

	private String valueText = "";

	// 退出时的时间
	private long exitTime = 0;
	private long waitTime = 2000;

	private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// close the "more" popup when the screen turns off
		IntentFilter iFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenOffReceiver, iFilter);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	};

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate, so the receiver stays registered for the whole
		// life of the activity, not only while it is visible.
		unregisterReceiver(mScreenOffReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Inflation and InitView run on every resume, not in onCreate. Views, popups, database
		// lookups and the first chart request are therefore all rebuilt each time the screen comes
		// back to the front.
		layoutInflater = LayoutInflater.from(InvertorChartActivity.this);
		setContentView(layoutInflater.inflate(R.layout.online_menu_scroll_view,
				null));
		InitView();
		MyApplication.getInstance().addActivity(this);

		super.onResume();
	}

	/**
	 * Created on the UI thread when the activity is built, so its messages run there; background
	 * request threads post result codes here instead of touching views. Codes 0 to 5 hide the
	 * loading view and draw one parameter family, 6 ends the refresh spinner, 7, 8 and 10 handle
	 * an empty day, and 9 reloads after a date pick.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Read before the switch so that cases 7 to 10 reissue the request for the same
			// parameter.
			String param = curDeviceChartItem.getParam();
			switch (msg.what) {
			case 0:
				loadingLy.setVisibility(View.GONE);
				showEData();
				break;
			case 1:
				loadingLy.setVisibility(View.GONE);
				showTData();
				break;
			case 2:
				loadingLy.setVisibility(View.GONE);
				showVData();
				break;
			case 3:
				loadingLy.setVisibility(View.GONE);
				showIData();
				break;
			case 4:
				loadingLy.setVisibility(View.GONE);
				showPData();
				break;
			case 5:
				loadingLy.setVisibility(View.GONE);
				showFData();
				break;
			case 6:
				updateIbtn.setVisibility(View.VISIBLE);
				progressBarTitle.setVisibility(View.INVISIBLE);
				updateState = "a";
				updateRequested = "";
				break;
			case 7:
				loadingLy.setVisibility(View.GONE);

				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.energy_error_data_text),
						Toast.LENGTH_SHORT).show();
				// The next day had no data, so reload the inverter's last update date, built the
				// same way as in InitView. flagDirect is cleared so an empty reload stops there.
				flagDirect = null;
				date = new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,
						lastTime + "000");
				getGraphData(userName, powerStationId, token, date, param,
						inverterSn, timeZone);

				break;
			case 8:
				loadingLy.setVisibility(View.GONE);

				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.energy_error_left_data_text),
						Toast.LENGTH_SHORT).show();
				flagDirect = null;
				// The label still shows the last day that had data, because show methods set it
				// only on success. Reloading that text therefore returns to that day after an
				// empty swipe left.
				date = dateTextview.getText().toString();
				getGraphData(userName, powerStationId, token, date, param,
						inverterSn, timeZone);

				break;
			case 9:
				// Recreates the loading state that swipes and parameter changes set up, then
				// requests the picked date already stored by mDateSetListener. Since flagDirect is
				// "DatePicker", an empty result comes back as message 10.
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				getGraphData(userName, powerStationId, token, date, param,
						inverterSn, timeZone);
				break;

			case 10:
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.energy_error_left_data_text),
						Toast.LENGTH_SHORT).show();
				// An empty picked day falls back to the inverter's last update day, as case 7
				// does. Clearing flagDirect makes a second empty result stop there.
				flagDirect = null;
				date = new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,
						lastTime + "000");
				getGraphData(userName, powerStationId, token, date, param,
						inverterSn, timeZone);

				break;

			default:
				break;
			}

		}
	};

	/**
	 * Keeps the title refresh spinner visible for about two seconds. Each pass sleeps two seconds
	 * and then posts message 6; the loop ends once the UI thread has handled that message and set
	 * updateState to "a". Its timing does not depend on when the data request finishes.
	 */
	private class UpdateIbtnShowControlThread implements Runnable {

		@Override
		public void run() {
			while ("b".equals(updateState)) {
				try {
					Thread.sleep(1000 * 2);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
				handler.sendEmptyMessage(6);
			}

		}
	}

	/**
	 * Order matters here. The database lookups fill the identity fields before iniData and the
	 * first request use them. iniPopupWindow_more must run before parentControl attaches a dismiss
	 * listener to that popup, and parentControl assigns sideMenu before it gets its click listener
	 * below.
	 */
	private void InitView() {

		scrollView = (MenuHorizontalScrollView) findViewById(R.id.scrollView);
		ly_menu = (LinearLayout) findViewById(R.id.ly_menu);
		content_view = layoutInflater.inflate(
				R.layout.online_invertor_chart_page, null);

		powerTitle = (TextView) content_view.findViewById(R.id.titleText);

		titleInfo = (ImageView) content_view.findViewById(R.id.titleInfo);
		progressBarTitle = (ProgressBar) content_view
				.findViewById(R.id.invertor_chart_title_update_progressbar);
		updateIbtn = (ImageButton) content_view.findViewById(R.id.updateBtn);
		paramText = (TextView) content_view.findViewById(R.id.param_text);
		dateTextview = (TextView) content_view.findViewById(R.id.date_tv);
		titleClickArea = (LinearLayout) content_view
				.findViewById(R.id.titleClickArea);
		// Placeholder until the first chart arrives; each show method replaces it with the
		// requested date, which need not be today.
		dateTextview.setText(new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date()));

		value = (TextView) content_view.findViewById(R.id.value);
		chartLy = (LinearLayout) content_view.findViewById(R.id.chart_ly);

		danwei = (TextView) content_view.findViewById(R.id.danwei);
		sn = (TextView) content_view.findViewById(R.id.sn);

		sum = (TextView) content_view.findViewById(R.id.sum);

		side_menu_list_common = (ListView) findViewById(R.id.common_use_list);

		side_menu_list_operate = (ListView) findViewById(R.id.operate_list);
		sideUserNameTv = (TextView) findViewById(R.id.sidemenu_username);

		backBtn = (Button) content_view.findViewById(R.id.invertor_back_btn);
		loadingLy = (LinearLayout) content_view
				.findViewById(R.id.invertor_chart_loading_ly);

		side_menu_list_common.setAdapter(new SimpleAdapter(this,
				getData(), R.layout.common_side_lv_item, new String[] { "img",
						"title" }, new int[] { R.id.lv_item, R.id.tv_item }));

		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(),
				R.layout.common_side_lv_item, new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item }));
		side_menu_list_common
				.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate
				.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());

		powerTitle.setText(R.string.chart_title);

		backBtn.setOnClickListener(this);
		backBtn.setOnTouchListener(this);

		if (null == dBManager) {
			dBManager = new DBManager(this);
		}

		inverterSn = dBManager.querycurrentinvertor();
		inverter = dBManager.queryinvertorBySn(inverterSn);
		userinfo = dBManager.querycurrentuserinfo();
		powerStation = dBManager.querycurrentpowerstationinfo();

		userName = userinfo.getUserName();
		// The demo account shows a fixed label instead of its username.
		if (userName.equals(getString(R.string.login_demo_username_text))) {
			sideUserNameTv.setText("DEMO");
		} else {
			sideUserNameTv.setText(userName);
		}

		token = userinfo.getToken();
		powerStationId = powerStation.getPowerStationId();
		timeZone = powerStation.getTimeArea();
		lastTime = inverter.getLastUpdateTime();
		// The first request uses the inverter's last update day, not the device date shown in the
		// label above.
		date = new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,
				lastTime + "000");

		iniData();
		iniData_more();
		iniPopupWindow();
		iniPopupWindow_more();

		// The picker starts at the device's current date with a zero-based month, which is what
		// DatePickerDialog expects.
		final Calendar cal = Calendar.getInstance();

		mDay = cal.get(Calendar.DAY_OF_MONTH);
		mMonth = cal.get(Calendar.MONTH);
		mYear = cal.get(Calendar.YEAR);

		dateTextview.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);

			}
		});

		getGestureDetector();

		pwMyPopWindow.setOnDismissListener(new OnDismissListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onDismiss() {
				titleInfo.setImageDrawable(getResources().getDrawable(
						R.drawable.tubiao_titleinfo_img));

			}
		});

		titleClickArea.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				titleInfo.setImageDrawable(getResources().getDrawable(
						R.drawable.tubiao_titleinfo_img_up));
				// Dismissed first so each tap reopens the list anchored under the title.
				if (null != pwMyPopWindow) {
					pwMyPopWindow.dismiss();
				}

				pwMyPopWindow.showAsDropDown(powerTitle, 20, 0); // 设置layout在PopupWindow中显示的位置

			}
		});
		titleClickArea.setOnTouchListener(new OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					titleClickArea
							.setBackgroundResource(R.drawable.invertor_chart_title_select_area_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					titleClickArea
							.setBackgroundResource(R.drawable.invertor_chart_title_select_area_unpress);
				}
				// Returning false lets the click listener still receive the tap after the
				// background swap.
				return false;
			}
		});
		/**
		 * 其他监听器
		 */
		updateIbtn.setOnClickListener(new UpdateBtnOnClickListener());
		side_menu_list_common
				.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate
				.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());

		// 首先获取系统默认的第一个参数的图表数据
		getGraphData(userName, powerStationId, token, date, type, inverterSn,
				timeZone);

		parentControl();

		// Replaces the empty click listener that parentControl set on sideMenu, so the button
		// opens or closes the side menu through the scroll view.
		sideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();

			}
		});

		// The scroll view gets a transparent view and the chart page as its two children, plus the
		// menu layout and the menu button.
		View leftView = new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);

		View[] children = new View[] { leftView, content_view };

		scrollView.initViews(children, new OffLineSizeCallBackForMenu(
				sideMenu), ly_menu);

		scrollView.setMenuBtn(sideMenu);

	}

	/**
	 * Swipes reach this detector through each show method's chart touch listener. Direction 2
	 * moves one day forward and 4 one day back, both keeping the current parameter. Each records
	 * flagDirect, so an empty day is handled by handler message 7 or 8.
	 */
	private void getGestureDetector() {

		gestureDetector = new GestureSlideExt(
				InvertorChartActivity.this, new GestureSlideExt.OnGestureResult() {

					@Override
					public void onGestureResult(int direction) {
						final String param = curDeviceChartItem.getParam();
						switch (direction) {
						case 2: // swipe right: next day
							flagDirect = "RIGHT";
							chartLy.removeAllViews();
							chartLy.addView(loadingLy);
							loadingLy.setVisibility(View.VISIBLE);

							// Adds one day, into the next month or year, so "2015-3-31" becomes
							// "2015-4-1".
							new Thread() {
								public void run() {
									// The step runs on this worker thread, which then calls
									// getGraphData, which starts its own request thread.
									nowDate = new FormatDate().step(date,
											Calendar.DAY_OF_MONTH, 1);
									date = nowDate;

									try {
										getGraphData(userName, powerStationId,
												token, date, param, inverterSn,
												timeZone);

									} catch (Exception e) {
										e.printStackTrace();
									}

								};
							}.start();

							break;
						case 4: // swipe left: previous day
							flagDirect = "LEFT";
							chartLy.removeAllViews();
							chartLy.addView(loadingLy);
							loadingLy.setVisibility(View.VISIBLE);

							// The fields are parsed as plain integers, so "2015-03-10" gives year
							// 2015, month 3, day 9 and is rebuilt as "2015-3-9" without padding. A
							// day below 1 rolls back to the last day of the previous month,
							// wrapping January to December of the year before, e.g. "2016-1-1"
							// becomes "2015-12-31".
							int y = Integer.parseInt(date.split("-")[0]);
							int m = Integer.parseInt(date.split("-")[1]);
							int d = Integer.parseInt(date.split("-")[2]) - 1;
							if (d < 1) {
								m = m - 1;
								if (m < 1) {
									m = 12;
									y = y - 1;
								}

								if (m == 1 || m == 3 || m == 5 || m == 7
										|| m == 8 || m == 10 || m == 12) {
									d = 31;
								} else if (m == 2) {
									// February gets 29 days when the year divides by 4 and 28
									// otherwise, so "2015-3-1" becomes "2015-2-28".
									if (y % 4 == 0) {
										d = 29;
									} else {
										d = 28;
									}
								} else if (m == 4 || m == 6 || m == 9 || m == 11) {
									d = 30;
								}

							}

							nowDate = String.valueOf(y) + "-"
									+ String.valueOf(m) + "-"
									+ String.valueOf(d);

							new Thread() {
								public void run() {
									date = nowDate;

									try {
										getGraphData(userName, powerStationId,
												token, date, param, inverterSn,
												timeZone);

									} catch (Exception e) {
										e.printStackTrace();
									}
								};
							}.start();

							break;

						default:
							break;
						}
					}
				}).Buile();

	}

	/***
	 * 获取图形显示的数据
	 * 
	 * @param userName
	 *            用户名
	 * @param token
	 * @param timeZone
	 */
	private void getGraphData(final String userName, final String id,
			final String token, final String date, final String type,
			final String sn, final String timeZone) {
		// Runs the blocking HTTP call on its own thread and reports only through handler codes.
		// Success is routed by curDeviceChartItem's param, not the type argument, with tests in
		// this order: "Etotal" or E/e gives 0, "Temperature" 1, v/V 2, i/I 3, "Pac1" or P/p 4,
		// "Fac" 5. So "Iac1" lands on 3, and a param matching none sends no message, leaving the
		// loading view shown.
		new Thread() {
			public void run() {
				try {
					graphList = new InvertorHttp()
							.getInvertorGraphDataByUsernameAndStationidAndTokenAndDateAndTypeAndSn(
									userName, id, token, date, type, sn,
									timeZone);

					if (graphList.size() > 0) {
						String param = curDeviceChartItem.getParam();
						if (param.equals("Etotal")
								|| param.startsWith("E")
								|| param.startsWith("e")) {
							handler.sendEmptyMessage(0);
						} else if (param
								.equals("Temperature")) {
							handler.sendEmptyMessage(1);
						} else if (param.startsWith("v")
								|| param.startsWith("V")) {
							handler.sendEmptyMessage(2);
						} else if (param.startsWith("i")
								|| param.startsWith("I")) {
							handler.sendEmptyMessage(3);
						} else if (param.equals("Pac1")
								|| param.startsWith("P")
								|| param.startsWith("p")) {
							handler.sendEmptyMessage(4);
						} else if (param.equals("Fac")) {
							handler.sendEmptyMessage(5);
						}

					} else {
						// With no points the message depends on flagDirect. When it is null (first
						// load, parameter change, or a refresh with no earlier swipe or pick),
						// nothing is sent and the loading view stays.
						if ("RIGHT".equals(flagDirect)) {
							handler.sendEmptyMessage(7);
						} else if ("LEFT".equals(flagDirect)) {
							handler.sendEmptyMessage(8);
						} else if ("DatePicker".equals(flagDirect)) {
							handler.sendEmptyMessage(10);
						}

					}

				} catch (Exception e) {
					// Any exception, including one from the HTTP call, is only printed and no
					// message is sent.
					e.printStackTrace();
				}
			};
		}.start();

	}

	/**
	 * 当所选的为总发电量时所显示的数据
	 */
	private void showEData() {
		// The last point is divided by 1000 and shown with two decimals, e.g. 1500 becomes "1.50"
		// with unit MWh.
		value.setText(new DecimalFormat("0.00")
				.format(graphList.get(graphList.size() - 1).getPower() / 1000.0));
		// valueText keeps the displayed text; it is set only here.
		valueText = value.getText().toString();
		dateTextview.setText(date);
		sn.setText(inverterSn);
		danwei.setText("MWh");

		// Every chart after the first gets a fresh dataset and renderer, so Chart fills empty
		// series instead of adding to the old ones.
		if (mChartView != null) {
			mChartView.invalidate();

			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}

		Chart chart = new Chart(mDataset, mRenderer);

		chart.initEchart(graphList);

		// The new chart is appended to chartLy after the now hidden loading view. Swipes, picks,
		// refreshes and parameter changes clear chartLy before requesting, so the new chart is the
		// only one there.
		mChartView = ChartFactory.getLineChartView(
				getApplicationContext(), mDataset, mRenderer);

		chartLy.addView(mChartView, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		// Chart touches go to the swipe detector, which is how day navigation starts.
		mChartView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);

			}
		});
	}

	/**
	 * when choose the temperature param, show the data
	 */
	private void showTData() {
		// Temperature shows the last value unformatted and unscaled, with unit ℃.
		value.setText(String.valueOf(graphList
				.get(graphList.size() - 1).getPower()));
		dateTextview.setText(date);
		sn.setText(inverterSn);
		danwei.setText("℃");
		if (mChartView != null) {
			mChartView.invalidate();
			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}
		Chart chart = new Chart(mDataset, mRenderer);

		chart.initTChart(graphList);

		mChartView = ChartFactory.getLineChartView(
				getApplicationContext(), mDataset, mRenderer);
		chartLy.addView(mChartView, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		mChartView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return gestureDetector.onTouchEvent(event);

			}
		});
	}

	/**
	 * when choose the dc voltage param, show the data
	 */
	private void showVData() {
		// Voltage shows the raw last value with two decimals, e.g. 230.456 gives "230.46".
		value.setText(new DecimalFormat("0.00")
				.format(graphList.get(graphList.size() - 1).getPower()));
		dateTextview.setText(date);
		sn.setText(inverterSn);
		danwei.setText("V");
		if (mChartView != null) {
			mChartView.invalidate();
			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}
		Chart chart = new Chart(mDataset, mRenderer);

		chart.initVChart(graphList);

		mChartView = ChartFactory.getLineChartView(
				getApplicationContext(), mDataset, mRenderer);
		chartLy.addView(mChartView, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		mChartView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return gestureDetector.onTouchEvent(event);

			}
		});
	}

	/**
	 * when choose the dc current param, show the data
	 */
	private void showIData() {
		// Same flow as showVData, drawn by initIChart with unit A.
		value.setText(new DecimalFormat("0.00")
				.format(graphList.get(graphList.size() - 1).getPower()));
		dateTextview.setText(date);
		sn.setText(inverterSn);
		danwei.setText("A");
		if (mChartView != null) {
			mChartView.invalidate();
			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}
		Chart chart = new Chart(mDataset, mRenderer);

		chart.initIChart(graphList);

		mChartView = ChartFactory.getLineChartView(
				getApplicationContext(), mDataset, mRenderer);
		chartLy.addView(mChartView, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		mChartView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return gestureDetector.onTouchEvent(event);

			}
		});
	}

	/**
	 * when choose the power param, show the data
	 */
	private void showPData() {
		// Power is divided by 1000 like total energy, e.g. 3210 becomes "3.21" with unit kW.
		value.setText(new DecimalFormat("0.00")
				.format(graphList.get(graphList.size() - 1).getPower() / 1000.0));
		dateTextview.setText(date);
		sn.setText(inverterSn);
		danwei.setText("kW");
		if (mChartView != null) {
			mChartView.invalidate();
			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}
		Chart chart = new Chart(mDataset, mRenderer);

		chart.initPChart(graphList);

		mChartView = ChartFactory.getLineChartView(
				getApplicationContext(), mDataset, mRenderer);

		chartLy.addView(mChartView, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		mChartView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return gestureDetector.onTouchEvent(event);

			}
		});
	}

	/**
	 * when choose the grid frequency param, show the data
	 */
	private void showFData() {
		// Frequency is unscaled, with two decimals, drawn by initFChart.
		value.setText(new DecimalFormat("0.00")
				.format(graphList.get(graphList.size() - 1).getPower()));
		dateTextview.setText(date);
		sn.setText(inverterSn);
		danwei.setText("HZ");
		if (mChartView != null) {
			mChartView.invalidate();
			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}
		Chart chart = new Chart(mDataset, mRenderer);

		chart.initFChart(graphList);

		mChartView = ChartFactory.getLineChartView(
				getApplicationContext(), mDataset, mRenderer);
		chartLy.addView(mChartView, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		mChartView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	/**
	 * Two entries for the "more" popup, whose order fixes the positions the click listener maps to
	 * weather (0) and alarm (1). Images are stored as resource ids in strings, which SimpleAdapter
	 * can bind to an ImageView.
	 */
	private void iniData_more() {
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", getResources()
				.getString(R.string.more_weather_text));
		map.put("img", String.valueOf(R.drawable.common_bottom_weather_img)); // 下面解析listitem的时候用

		moreList_more.add(map);

		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("share_key", getResources().getString(R.string.more_alarm_text));
		map1.put("img", String.valueOf(R.drawable.common_bottom_alarm_img)); // 下面解析listitem的时候用

		moreList_more.add(map1);
	}

	private void iniPopupWindow_more() {
		// 自定义布局，显示内容
		View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.task_detail_popupwindow_more, null);
		// 自定义控件，利用layout.findViewById()
		lvPopupList_more = (ListView) layout.findViewById(R.id.lv_popup_list);
		lvPopupList_more.setCacheColorHint(Color.TRANSPARENT);// 设置背景色
		// 自定义窗口对象以及窗口的大小
		pwMyPopWindow_more = new PopupWindow(layout);
		pwMyPopWindow_more.setFocusable(true);

		SimpleAdapter listAdapter = new SimpleAdapter(
				getApplicationContext(), moreList_more,
				R.layout.list_item_popupwindow_more, new String[] { "img",
						"share_key" }, new int[] { R.id.iv_list_item,
						R.id.tv_list_item });

		lvPopupList_more.setAdapter(listAdapter);

		/**
		 * 弹出框list的监听事件
		 */

		lvPopupList_more.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggles the popup, then opens the chosen screen and finishes this one.
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				} else {
					pwMyPopWindow_more.showAsDropDown(imageViewMore); // 设置layout在PopupWindow中显示的位置
				}
				if (position == 0) {
					startActivity(new Intent(getApplicationContext(),
							WeatherActivity.class));
					finish();

				} else if (position == 1) {
					startActivity(new Intent(getApplicationContext(),
							AlarmActivity.class));
					finish();

				}

			}

		});

		// measure(0, 0) passes unspecified specs, so the list reports its content size before the
		// popup is shown. The popup gets that width plus a fixed margin and twice that height plus
		// a fixed margin.
		lvPopupList_more.measure(0, 0);
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth() + 60);
		pwMyPopWindow_more
				.setHeight(lvPopupList_more.getMeasuredHeight() * 2 + 30);
		// PopupWindow浮动下拉框布局
		pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.more_background_img));
		pwMyPopWindow_more.setOutsideTouchable(true);
	}

	/**
	 * Sets up the inherited bottom-bar views. Device info starts highlighted as the current tab,
	 * the "more" tab takes the highlight while its popup shows, and that popup's dismiss listener
	 * gives it back.
	 */
	private void parentControl() {
		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		// Left empty here; InitView replaces it after this method returns.
		sideMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		sideMenu.setOnTouchListener(new OnTouchListener() {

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

		psInfo = (LinearLayout) content_view.findViewById(R.id.ps_info_ly);
		psInfo.setOnTouchListener(viewPowerStationsInfo);

		enery = (LinearLayout) content_view.findViewById(R.id.energy_ly);
		enery.setOnTouchListener(viewenergy);

		deviceInfo = (LinearLayout) content_view
				.findViewById(R.id.device_info_ly);
		deviceInfo.setBackgroundResource(R.drawable.common_buttom_press);
		// device info
		deviceInfo.setOnTouchListener(viewDeviceinfo);

		more = (LinearLayout) content_view.findViewById(R.id.more_ly);

		// more
		more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				} else {
					pwMyPopWindow_more.showAsDropDown(more);

					deviceInfo.setBackgroundResource(0);
					more.setBackgroundResource(R.drawable.common_buttom_press);

				}

			}
		});
		pwMyPopWindow_more.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				deviceInfo.setBackgroundResource(R.drawable.common_buttom_press);

				more.setBackgroundResource(0);

			}
		});
	}

	/**
	 * Builds the ten built-in parameters, each with display names keyed by the language codes "zh"
	 * and "en", and selects the first. It then asks the server for the inverter model's extra
	 * parameters and appends them.
	 */
	private void iniData() {
		deviceChartItems = new ArrayList<DeviceChartItemBean>();
		String[] listId = {
				"Etotal",
				"Vpv1",
				"Ipv1",
				"Vpv2",
				"Ipv2",
				"Vac1",
				"Iac1",
				"Pac1",
				"Fac",
				"Temperature",
		};

		String[] showNameArrayZh = {
				"累计能量",
				"直流输入电压DC1",
				"直流输入电流DC1",
				"直流输入电压DC2",
				"直流输入电流DC2",
				"交流输出电压",
				"交流输出电流",
				"交流输出功率",
				"交流输出频率",
				"温度",
		};
		String[] showNameArrayEn = {
				"Total Energy",
				"DC Input Voltage DC1",
				"DC Input Current DC1",
				"DC Input Voltage DC2",
				"DC Input Current DC2",
				"AC Output Voltage",
				"AC Output Current",
				"AC Output Power",
				"AC Output Frequency",
				"Temperature",
		};

		for (int i = 0; i < listId.length; i++) {
			Map<String, String> showNameMap = new HashMap<String, String>();

			showNameMap.put(Locale.SIMPLIFIED_CHINESE.getLanguage(),
					showNameArrayZh[i]);
			showNameMap.put(Locale.ENGLISH.getLanguage(), showNameArrayEn[i]);

			DeviceChartItemBean item = new DeviceChartItemBean(showNameMap,
					listId[i]);

			deviceChartItems.add(item);

		}

		// Item 0 is "Etotal", matching the type of the first request.
		curDeviceChartItem = deviceChartItems.get(0);

		// The success callback appends to deviceChartItems and refreshes mPopListAdapter, which
		// iniPopupWindow creates after this method returns, so that adapter must exist before a
		// success arrives. Appended entries are not compared with the built-in ones, so the same
		// param can be listed twice.
		HttpApi.getMethodParam(userName, powerStationId, token, inverter.getMode(), getSupportFragmentManager(),
				new AbsHttpResponseListener<GetMethodParamsRetbean>() {
					@Override
					protected void onSuccessResultCode(GetMethodParamsRetbean reponse) {
						super.onSuccessResultCode(reponse);
						List<GetMethodParamsRetbean.Param> list = reponse
								.getParams();
						for (GetMethodParamsRetbean.Param param : list) {
							Map<String, String> showNameMap = new HashMap<String, String>();
							showNameMap.put(Locale.SIMPLIFIED_CHINESE.getLanguage(),
									param.getCn());
							showNameMap.put(Locale.ENGLISH.getLanguage(), param.getEn());

							DeviceChartItemBean item = new DeviceChartItemBean(showNameMap,
									param.getParam());
							deviceChartItems.add(item);
							mPopListAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * 创建点击标题时的弹出框
	 */
	private void iniPopupWindow() {
		// 自定义布局，显示内容
		View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.task_detail_popupwindow, null);
		// 自定义控件，利用layout.findViewById()
		lvPopupList = (ListView) layout.findViewById(R.id.lv_popup_list);
		lvPopupList.setCacheColorHint(Color.TRANSPARENT);// 设置背景色
		// 自定义窗口对象以及窗口的大小
		pwMyPopWindow = new PopupWindow(layout);
		pwMyPopWindow.setFocusable(true);
		// 自定义Adapter显示填入数据
		// 为 ListView 填充适配器
		mPopListAdapter = new MyTitlePopAdapter(getApplicationContext());

		lvPopupList.setAdapter(mPopListAdapter);
		lvPopupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		/**
		 * list的监听事件
		 */
		lvPopupList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> l, View v, int position,
					long id) {
				// Set before the request because getGraphData's dispatch and the handler read this
				// field. For a device language other than Chinese or English, the name lookup
				// returns null.
				curDeviceChartItem = mPopListAdapter
						.getItem(position);

				String curLanguage = getResources().getConfiguration().locale
						.getLanguage();
				String showName = curDeviceChartItem.getShowNameMap()
						.get(curLanguage);
				final String param = curDeviceChartItem.getParam();

				pwMyPopWindow.dismiss();

				// The adapter will draw this row as selected the next time the list is shown.
				cur_pos = position;
				paramText.setText(showName);

				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (mChartView != null) {
					mChartView.invalidate();
				}

				// flagDirect is left unchanged, so an empty result for the new parameter follows
				// whatever the last swipe or pick set.
				getGraphData(userName, powerStationId, token, date, param,
						inverterSn, timeZone);

				powerTitle.setText(showName);
			}
		});

		lvPopupList.measure(0, 0);
		pwMyPopWindow.setWidth(lvPopupList.getMeasuredWidth() + 67);
		// Same sizing rule as the "more" popup: measured size plus fixed margins, with the height
		// doubled first.
		pwMyPopWindow.setHeight(lvPopupList.getMeasuredHeight() * 2 + 95);

		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.invertor_chart_title_pop_up_window_background));
		pwMyPopWindow.setOutsideTouchable(true);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		}
		return dialog;
	}

	private android.app.DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			// Month becomes one-based for the date string, e.g. year 2015, month index 2, day 7
			// gives "2015-3-7", without zero padding.
			mMonth = monthOfYear + 1;
			mDay = dayOfMonth;

			flagDirect = "DatePicker";

			date = mYear + "-" + mMonth + "-" + mDay;
			// Sent through the handler so the loading view is shown on the UI thread before the
			// request. An empty result comes back as message 10.
			handler.sendEmptyMessage(9);
		}
	};

	/**
	 * Side menu list from getData: row 0 opens the station list and row 1 the model selection
	 * screen, each finishing this activity.
	 */
	public class SideMenuListOnItemClickListener implements OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0) {
				startActivity(new Intent(InvertorChartActivity.this,
						SidePowerStationsListActivity.class));
				finish();

			} else if (position == 1) {
				startActivity(new Intent(InvertorChartActivity.this,
						SideModelSelectActivity.class));
				finish();
			}
		}
	}

	public class SideMenuOperateListOnItemClickListener implements
			OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0) {
				startActivity(new Intent(InvertorChartActivity.this,
						SideSettingActivity.class));
				finish();

			} else if (position == 1) {

				// Logout runs on a background thread and is not waited on; the login screen opens
				// straight away, and any failure is only printed.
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

				startActivity(new Intent(getApplicationContext(),
						SideLoginActivity.class));
				finish();

			}
		}
	}

	private class BackImageButtonOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			InvertorChartActivity.this.finish();

		}
	}

	/**
	 * Starts a new spinner thread on each tap and reloads the current parameter for the current
	 * date. flagDirect stays as the last action set it, so an empty refresh follows that action's
	 * empty-data branch in the handler.
	 */
	private class UpdateBtnOnClickListener implements OnClickListener {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			updateRequested = "Y";
			updateState = "b";
			updateIbtn.setVisibility(View.INVISIBLE);
			progressBarTitle.setVisibility(View.VISIBLE);
			if (updateRequested.equals("Y")) {
				thread = new Thread(new UpdateIbtnShowControlThread());
				thread.start();
			} else if ("a".equals(updateState)) {
				synchronized (this) {
					thread.notify();
				}
			}
			final String param = curDeviceChartItem.getParam();
			chartLy.removeAllViews();
			chartLy.addView(loadingLy);
			loadingLy.setVisibility(View.VISIBLE);
			if (mChartView != null) {
				mChartView.invalidate();
			}
			getGraphData(userName, powerStationId, token, date, param,
					inverterSn, timeZone);
		}

	}

	/**
	 * 替换标题时的适配器
	 */
	private class MyTitlePopAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyTitlePopAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return deviceChartItems.size();
		}

		@Override
		public DeviceChartItemBean getItem(int position) {
			return deviceChartItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored. Only the cur_pos row
			// gets the pressed background, and no old highlight carries over.
			View view = inflater.inflate(R.layout.detail_chart_title_pop_list,
					null, false);
			TextView tv = (TextView) view
					.findViewById(R.id.chart_title_poplist_text);

			String curLanguage = getResources().getConfiguration().locale
					.getLanguage();

			String showName = getItem(position).getShowNameMap().get(
					curLanguage);

			tv.setText(showName);

			if (position == cur_pos) {
				view.setBackgroundResource(R.drawable.popupwindow_list_press);
			}

			return view;
		}
	}

	/**
	 * Swaps the back button image on press and release. Returning false lets the click reach
	 * onClick.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_press_img);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_unpress_img);
		}
		return false;
	}

	@Override
	public void onClick(View v) {

		// Only the back button is routed here, and it closes the activity.
		switch (v.getId()) {
		case R.id.invertor_back_btn:
			finish();
			break;
		}

	}

}
