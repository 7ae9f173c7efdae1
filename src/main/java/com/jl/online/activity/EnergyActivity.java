/*
 * Shows energy output for the current power station read from DBManager, as a day line chart or a
 * month, year or total bar chart, with a headline figure, a date label and, for days, a ∑ line.
 * Each fetch runs EnergyHttp on a new thread that stores its reply in shared fields (Date,
 * dayEnergyRetbean, energyMYT, energyGraphList) and posts a code to handler. The handler hides the
 * loading view, calls control() and then a show* method. flagDMYT names the selected period; the
 * period buttons, chart swipes and the date picker change flagDMYT or Date and start the matching
 * fetch. onResume rebuilds the screen through InitView each time, and every other method relies on
 * the fields it fills. A side menu, a two-item popup and a double back press lead to other screens
 * or out of the app.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jinlang.ginlongweb.R;
import com.jl.common.activity.SideModelSelectActivity;
import com.jl.dbutil.DBManager;
import com.jl.entity.EnergyGraph;
import com.jl.entity.EnergyMYT;
import com.jl.entity.GetDayEnergyRetBean;
import com.jl.entity.PowerStation;
import com.jl.entity.User;
import com.jl.httpclient.EnergyHttp;
import com.jl.httpclient.LogoutHttp;
import com.jl.offline.service.SendTcpDataService;
import com.jl.scrollview.MenuHorizontalScrollView;
import com.jl.scrollview.OffLineSizeCallBackForMenu;
import com.jl.util.Chart;
import com.jl.util.FormatDate;
import com.jl.util.GestureSlideExt;
import com.jl.util.TimeZoneFormat;
import com.jl.util.UnitUtil;
import com.jl.util.ViewUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class EnergyActivity extends CommonActivity implements View.OnTouchListener {
	private LayoutInflater layoutInflater;
	private MenuHorizontalScrollView scrollView;

	/**
	 * Read by the swipe handler, by message codes 10 and 11 and by the day check in code 12. It is
	 * set on the main thread in onTouch before each button's fetch starts.
	 */
	private String flagDMYT = "DAY";// 用于标志DAY 日 MONTH 月 YEAR 年 TOTAL 总电能
	/**
	 * Only the first day fetch in InitView passes this field; every other fetch passes a literal
	 * "1", "2", "3" or "4" for day, month, year or total.
	 */
	private String type = "1";
	/**
	 * Date the fetches use, in year-month-day order split on "-". The picker and the day-back
	 * swipe build it without zero padding, e.g. "2015-3-9", and showMonthData and showYearData
	 * label the chart with its first one or two parts.
	 */
	private String Date;
	/**
	 * Seeded from today in InitView and handed to DatePickerDialog as its starting date; onDateSet
	 * overwrites them with the picked values.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Id passed to showDialog when the date label is tapped, and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	private String stationId;
	
	/**
	 * Latest day reply. Handler codes 0 and 12 read its eToday for the ∑ line, so it is stored
	 * before those codes are posted.
	 */
	private GetDayEnergyRetBean dayEnergyRetbean;
	/**
	 * Latest month, year or total reply; its getTotal gives the headline of showMonthData,
	 * showYearData and showTotalData.
	 */
	private EnergyMYT energyMYT;
	/**
	 * Points the show* methods draw. The fetching thread assigns it before posting a draw code,
	 * while code 12 assigns it from the message instead.
	 */
	private List<EnergyGraph> energyGraphList;
	
	private User userinfo;
	private DBManager dbManager;
	private PowerStation powerStation;
	/**
	 * Station's last update time. Each use appends "000" before TimeZoneFormat turns it into a
	 * date, e.g. "123" becomes "123000". That date is the default Date on start, on each button
	 * press and after an empty reply.
	 */
	private String lastTime;
	
	private String userName;
	private String token;
	private String powerStationId;
	private String powerStationName;
	private String timeZone;////保存电站所在的时区
	/**
	 * Chart view currently in chartLy; the show* methods invalidate it and build a replacement.
	 */
	private GraphicalView mChartView;
	private GraphicalView mChartViewMonth;
	/**
	 * Model and renderer that Chart fills. They are swapped for new objects before a redraw so
	 * that a new chart starts from empty series, and the first draw uses these initial objects.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	/**
	 * Built from GestureSlideExt in InitView. Chart views forward their touches to it, and it
	 * reports direction 2 to step forward and 4 to step back.
	 */
	private GestureDetector gestureDetector;
	
	private LinearLayout ly_menu;
	private TextView energyTitle;
	private View content_view;
	/**
	 * Headline value and its unit: KW for the day's current power, KWh for month and year, MWh for
	 * total.
	 */
	private TextView currentEnergyValueTv;
	private TextView danweiTv;
	private TextView dateTv;
	private TextView stationNameTv;
	private LinearLayout chartLy;
	private Button dayBtn;
	private Button monthBtn;
	private Button yearBtn;
	private Button totalBtn;
	/**
	 * Loading view. It is put back into chartLy before each fetch and hidden by the handler, and
	 * control() enables the period buttons only while it is not shown.
	 */
	private LinearLayout search_progressBarText;
	private String nowErrorDate;
	
	private TextView sideUserNameTv;
	private TextView aheadTv;
	private TextView username_tv;
	private ListView side_menu_list_common;
	private ListView side_menu_list_operate;
	private TextView tvEnergy;
	
	/**
	 * Time of the last back press that showed the exit toast; a second press within waitTime, in
	 * milliseconds, leaves the app.
	 */
	private long exitTime = 0;
	private long waitTime = 2000;
	
	private List<Map<String, String>> moreList_more;
	private ListView lvPopupList_more;	
	private PopupWindow pwMyPopWindow_more;
	/**
	 * Date computed by a swipe thread before it is copied to Date and sent with the request.
	 */
	private String nowDate;
	private String flagError;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, which happens later in onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// 注册相应的BroadcastReceiver来监听 屏幕关闭的广播
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		// Paired with the unregisterReceiver in onDestroy; it is registered once per instance here
		// rather than on each resume.
		registerReceiver(mScreenOffReceiver, filter);
	}
	
	@Override
	public void onResume() {
		// Each resume inflates a new layout and runs InitView again, so the user and station are
		// reread and the first day fetch restarts whenever the screen returns.
		layoutInflater = LayoutInflater.from(this);
		setContentView(layoutInflater.inflate(
				R.layout.online_menu_scroll_view, null));
		InitView();
		
		// Registers the activity with MyApplication, whose exit() is what the double back press in
		// onKeyDown calls.
		MyApplication.getInstance().addActivity(this);
		super.onResume();	
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mScreenOffReceiver);
		super.onDestroy();
	}

	/**
	 * Finds the views, fills the side lists and popup, reads the user and station, sets Date from
	 * the last update time and starts the first day fetch. It then wires the buttons, date label,
	 * swipe detector, bottom bar and sliding menu. Later steps need earlier ones: the popup must
	 * exist before parentControl sets its dismiss listener, and parentControl must run before
	 * sideMenu gets its click listener.
	 */
	private void InitView() {
		scrollView = (MenuHorizontalScrollView) findViewById(R.id.scrollView);
		ly_menu = (LinearLayout) findViewById(R.id.ly_menu);
		// The energy page is inflated on its own and later handed to scrollView as the second
		// child. Its views are therefore looked up through content_view, while the side menu views
		// come from the activity layout.
		content_view = layoutInflater.inflate(R.layout.online_energy_page, null);
		energyTitle = (TextView) content_view.findViewById(R.id.common_in_title_tv);
		username_tv = (TextView) super.findViewById(R.id.sidemenu_username);
		side_menu_list_common = (ListView)findViewById(R.id.common_use_list);
		side_menu_list_operate = (ListView)findViewById(R.id.operate_list);
		currentEnergyValueTv = (TextView) content_view
				.findViewById(R.id.energy_current_energy_value_tv);
		danweiTv = (TextView) content_view
				.findViewById(R.id.energy_current_energy_danwei_tv);
		dateTv = (TextView) content_view.findViewById(R.id.energy_date_tv);
		stationNameTv = (TextView) content_view
				.findViewById(R.id.energy_station_name_tv);
		tvEnergy = (TextView) content_view.findViewById(R.id.tvEnergy);
		chartLy = (LinearLayout) content_view
				.findViewById(R.id.energy_chart_ly);
		
		dayBtn = (Button) content_view.findViewById(R.id.energy_day_btn);
		monthBtn = (Button) content_view.findViewById(R.id.energy_month_btn);
		yearBtn = (Button) content_view.findViewById(R.id.energy_year_btn);
		totalBtn = (Button) content_view.findViewById(R.id.energy_total_btn);
		search_progressBarText = (LinearLayout)content_view.findViewById(R.id.search_progressBarText);
		
		sideUserNameTv=(TextView)findViewById(R.id.sidemenu_username);
		aheadTv=(TextView)content_view.findViewById(R.id.energy_ahead_tv);
		
		energyTitle.setText(R.string.energy_title);
		// Both side lists bind the "img" and "title" keys of each row map to the icon and text
		// views of common_side_lv_item.
		side_menu_list_common.setAdapter(new SimpleAdapter(this, getData(),
				R.layout.common_side_lv_item, new String[] { "img",
						"title" }, new int[] { R.id.lv_item,
						R.id.tv_item }));
		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(),
				R.layout.common_side_lv_item, new String[] { "img",
						"title" }, new int[] { R.id.lv_item,
						R.id.tv_item }));

		side_menu_list_common
				.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate
				.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());
		// Builds moreList_more, which the next call's adapter reads, so this order must stay.
		iniData_more();
		iniPopupWindow_more();
		dbManager = new DBManager(this);
		// The next lines dereference both results, so a current user and station must already be
		// stored in the database.
		userinfo = dbManager.querycurrentuserinfo();
		powerStation = dbManager.querycurrentpowerstationinfo();
		userName = userinfo.getUserName();
		if(userName.equals("demo.account@mail.example")){
			sideUserNameTv.setText("DEMO");
		} else{
			sideUserNameTv.setText(userName);
		}
		token = userinfo.getToken();
		powerStationId = powerStation.getPowerStationId();
		powerStationName = powerStation.getPowerStationName();
		timeZone=powerStation.getTimeArea();
		lastTime=powerStation.getLastUpdateTime();
		
		Date=new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone, lastTime + "000");
		// Its result arrives as message 12, which draws the first day chart and the current-power
		// headline.
		getInitDayEnergyGraphData(userName, powerStationId, token,
				Date, type, timeZone);

		// Period buttons react through this activity's onTouch on ACTION_DOWN rather than through
		// click listeners.
		dayBtn.setOnTouchListener(this);
		monthBtn.setOnTouchListener(this);
		yearBtn.setOnTouchListener(this);
		totalBtn.setOnTouchListener(this);

		final Calendar cal = Calendar.getInstance();
		mDay = cal.get(Calendar.DAY_OF_MONTH);
		mMonth = cal.get(Calendar.MONTH); // Note: zero based!
		mYear = cal.get(Calendar.YEAR);

		// Opens the dialog built in onCreateDialog; picking a date runs mDateSetListener, which
		// sets Date and posts 10.
		dateTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
	
		gestureDetector = new GestureSlideExt(this, new GestureSlideExt.OnGestureResult()
		{
			@Override
			public void onGestureResult(int direction)
			{				
				// Only directions 2 and 4 are handled; any other direction leaves the screen as it
				// is.
				switch (direction)
				{					
				case 2: // 下一天/月/年
					// The old chart is removed and the loading view put in its place before the
					// thread starts; the show* method later adds the new chart to chartLy.
					tvEnergy.setVisibility(View.GONE);
					chartLy.removeAllViews();
					chartLy.addView(search_progressBarText);
					search_progressBarText.setVisibility(View.VISIBLE);	
					if (flagDMYT.equals("DAY")) {
						// Forward day step: code 0 draws the new day, and 4 reports an empty or
						// failed reply.
						new Thread()
						{
							@Override
							public void run()
							{
								// The day goes up by one, into the next month or year, e.g.
								// "2015-3-31" becomes "2015-4-1".
								nowDate = new FormatDate().step(Date, Calendar.DAY_OF_MONTH, 1);
								Date = nowDate;
								
								try {
									dayEnergyRetbean = new EnergyHttp()
									.getDayEnergyByUsernameAndStationidAndTokenAndDateAndType(
											userName, powerStationId, token,
											nowDate, "1", timeZone);
											
									// A null reply leaves the list null, which falls to code 4
									// just like an empty list.
									energyGraphList = dayEnergyRetbean == null ? null
											: dayEnergyRetbean.getEntitys();
								} catch (Exception e) {
									e.printStackTrace();
									energyGraphList = null;
								}
									
								if(energyGraphList != null && energyGraphList.size() > 0){
									handler.sendEmptyMessage(0);
								} else{
									flagError = "DAY_RIGHT_ERROR";
									handler.sendEmptyMessage(4);
								}
							}				
						}.start();				
					} else if (flagDMYT.equals("MONTH")) {
						// Forward month step: a non-empty list posts 1, while a null reply, an
						// empty list or an exception posts 5.
						new Thread()
						{
							public void run() {
								// The month goes up by one, into the next year, e.g. "2015-12-31"
								// becomes "2016-1-31".
								nowDate = new FormatDate().step(Date, Calendar.MONTH, 1);
								Date = nowDate;
								
								try {
									energyMYT = new EnergyHttp()
											.getMonthEnergyByUsernameAndStationidAndTokenAndDateAndType(
													userName, powerStationId,
													token, nowDate, "2", timeZone);
										
									if(energyMYT != null){
										energyGraphList = energyMYT.getEgList();	
										if(energyGraphList.size() > 0){
											handler.sendEmptyMessage(1);
										} else{
											flagError = "MONTH_RIGHT_ERROR";
											handler.sendEmptyMessage(5);
										}
									} else{
										flagError = "MONTH_RIGHT_ERROR";
										handler.sendEmptyMessage(5);
									}
								} catch (Exception e) {
									e.printStackTrace();
									flagError = "MONTH_RIGHT_ERROR";
									handler.sendEmptyMessage(5);
								}					
							}
						}.start();
					} else if (flagDMYT.equals("YEAR")) {
						// Forward year step with the same checks: 2 on data, 6 otherwise.
						new Thread()
						{
							public void run() {
								nowDate = new FormatDate().step(Date, Calendar.YEAR, 1);
								Date = nowDate;
								
								try {
									energyMYT = new EnergyHttp()
											.getYearEnergyByUsernameAndStationidAndTokenAndDateAndType(
													userName, powerStationId,
													token, nowDate, "3", timeZone);
									
									if(energyMYT != null){
										energyGraphList = energyMYT.getEgList();
										if(energyGraphList.size() > 0){
											handler.sendEmptyMessage(2);
										} else{
											flagError = "YEAR_RIGHT_ERROR";
											handler.sendEmptyMessage(6);
										}
									} else{
										flagError = "YEAR_RIGHT_ERROR";
										handler.sendEmptyMessage(6);
									}	
								} catch (Exception e) {
									e.printStackTrace();
									flagError = "YEAR_RIGHT_ERROR";
									handler.sendEmptyMessage(6);
								}					
							}
						}.start();
					}
					break;
				case 4: // 上一天/月/年
					tvEnergy.setVisibility(View.GONE);
					chartLy.removeAllViews();
					chartLy.addView(search_progressBarText);
					search_progressBarText.setVisibility(View.VISIBLE);
					if (flagDMYT.equals("DAY")) {
						new Thread()
						{
							@Override
							public void run()
							{
								// Steps one day back by hand. When the day falls below 1 the month
								// goes back, January wrapping to December of the year before, and
								// the day becomes that month's last day, with February 29 when
								// year % 4 is 0. E.g. "2015-3-1" gives "2015-2-28" and "2016-1-1"
								// gives "2015-12-31".
								int year = Integer.parseInt(Date.split("-")[0]);
								int month = Integer.parseInt(Date.split("-")[1]);
								int day = Integer.parseInt(Date.split("-")[2]) - 1;
								if (day < 1) {
									month--;
									if (month < 1) {
										month = 12;
										year--;
									}
									if (month == 1 || month == 3 || month == 5
											|| month == 7 || month == 8 || month == 10
											|| month == 12) {
										day = 31;
									}
									if (month == 2) {
											int over_year = year % 4;
											if (over_year == 0) {
												day = 29;
											} else {
												day = 28;
											}
									} else if (month == 4 || month == 6 || month == 9
											|| month == 11) {
										day = 30;
									}
								}
								// Parts are joined without zero padding, e.g. "2015-2-28".
								nowDate = String.valueOf(year)+"-"+String.valueOf(month)+"-"+String.valueOf(day);
								Date = nowDate;
								
								try {
									dayEnergyRetbean = new EnergyHttp()
									.getDayEnergyByUsernameAndStationidAndTokenAndDateAndType(
											userName, powerStationId, token,
											nowDate, "1", timeZone);
											
									energyGraphList = dayEnergyRetbean == null ? null
											: dayEnergyRetbean.getEntitys();
								} catch (Exception e) {
									e.printStackTrace();
									energyGraphList = null;
								}					
								
								// Code 0 draws the earlier day, and 7 reports an empty or failed
								// reply.
								if(energyGraphList != null && energyGraphList.size() > 0){
									handler.sendEmptyMessage(0);
								} else{
									flagError = "DAY_LEFT_ERROR";
									handler.sendEmptyMessage(7);
								}
							}
						}.start();
					} else if (flagDMYT.equals("MONTH")) {
						// Backward month step: 1 on data, 8 otherwise.
						new Thread()
						{
							public void run() {
								// January wraps to December of the year before, e.g. "2015-1-10"
								// becomes "2014-12-10", and "2015-3-31" becomes "2015-2-28".
								nowDate = new FormatDate().step(Date, Calendar.MONTH, -1);
								Date = nowDate;
								
								try {
									energyMYT = new EnergyHttp()
											.getMonthEnergyByUsernameAndStationidAndTokenAndDateAndType(
													userName, powerStationId,
													token, nowDate, "2", timeZone);
										
									if(energyMYT != null){
										energyGraphList = energyMYT.getEgList();	
										if(energyGraphList.size() > 0){
											handler.sendEmptyMessage(1);
										} else{
											flagError = "MONTH_LEFT_ERROR";
											handler.sendEmptyMessage(8);
										}
									} else{
										flagError = "MONTH_LEFT_ERROR";
										handler.sendEmptyMessage(8);
									}
								} catch (Exception e) {
									e.printStackTrace();
									flagError = "MONTH_LEFT_ERROR";
									handler.sendEmptyMessage(8);
								}	
							}
						}.start();				
					} else if (flagDMYT.equals("YEAR")) {
						// Backward year step: 2 on data, 9 otherwise.
						new Thread()
						{
							public void run() {
								nowDate = new FormatDate().step(Date, Calendar.YEAR, -1);
								Date = nowDate;
								
								try {
									energyMYT = new EnergyHttp()
											.getYearEnergyByUsernameAndStationidAndTokenAndDateAndType(
													userName, powerStationId,
													token, nowDate, "3", timeZone);
																			
									if(energyMYT != null){
										energyGraphList = energyMYT.getEgList();
										if(energyGraphList.size() > 0){
											handler.sendEmptyMessage(2);
										} else{
											flagError = "YEAR_LEFT_ERROR";
											handler.sendEmptyMessage(9);
										}
									} else{
										flagError = "YEAR_LEFT_ERROR";
										handler.sendEmptyMessage(9);
									}
								} catch (Exception e) {
									e.printStackTrace();
									flagError = "YEAR_LEFT_ERROR";
									handler.sendEmptyMessage(9);
								}
							}
						}.start();			
					}
					break;
				}
			}
		}).Buile();

		// Assigns sideMenu and the bottom-bar views, so it must come before the listener below.
		parentControl();
		
		// Replaces the empty click listener that parentControl set, so tapping the menu view
		// slides the side menu.
		sideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();
			}
		});

		/**
		 * 添加滚动界面
		 */
		View leftView = new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);
		// The sliding view gets a transparent placeholder and the energy page. The callback gets
		// sideMenu, and setMenuBtn ties that same view to clickMenuBtn.
		View[] children = new View[] { leftView, content_view };
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(
				sideMenu), ly_menu);
		scrollView.setMenuBtn(sideMenu);
	}
	
	/**
	 * First load of the screen. It posts 12, which also fills the current-power headline, and 13
	 * when the list is empty or the request throws.
	 */
	private void getInitDayEnergyGraphData(final String username,
			final String id, final String token, final String nowdate,
			final String type, final String timeZone) {
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// The reply stays in the field so that message 12 can read its eToday.
					dayEnergyRetbean = new EnergyHttp()
							.getDayEnergyByUsernameAndStationidAndTokenAndDateAndType(
									username, id, token, nowdate, type,
									timeZone);
						
					// A local list: message 12 hands it to the field, so a reply of another period
					// that the user chose meanwhile is never drawn from day points.
					List<EnergyGraph> energyGraphList = dayEnergyRetbean == null ? null
							: dayEnergyRetbean.getEntitys();
							
					if(energyGraphList.size() > 0){
						handler.obtainMessage(12, energyGraphList).sendToTarget();
					} else{
						handler.sendEmptyMessage(13);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// An exception posts 13, which hides the loading view and re-enables the
					// buttons.
					handler.sendEmptyMessage(13);
				}
			}
		}.start();
	}
	
	/**
	 * Fetches a day into the shared list and posts 0 when it has points; codes 4 and 7 use it to
	 * return to a day after an empty swipe. No message is posted for an empty list or an
	 * exception.
	 */
	private void getDayEnergyGraphData(final String username,
			final String id, final String token, final String nowdate,
			final String type, final String timeZone) {
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					dayEnergyRetbean = new EnergyHttp()
							.getDayEnergyByUsernameAndStationidAndTokenAndDateAndType(
									username, id, token, nowdate, type,
									timeZone);
						
					energyGraphList = dayEnergyRetbean == null ? null
							: dayEnergyRetbean.getEntitys();
							
					if(energyGraphList.size() > 0){
						handler.sendEmptyMessage(0);
					} 
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Draws the first day chart together with the current-power headline. The value is the power
	 * of the last point, e.g. 3.456 shown as "3.46" with unit KW, and the date label comes from
	 * the last update time rather than from Date.
	 */
	private void showInitDayData() {
		currentEnergyValueTv.setText(new DecimalFormat("0.00")
				.format(energyGraphList.get(energyGraphList.size() - 1)
						.getPower()));
		danweiTv.setText("KW");
		dateTv.setText(new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone, lastTime + "000"));
		stationNameTv.setText(powerStationName);
		
		// The old view is invalidated and the model replaced only when a chart already exists; the
		// first draw fills the initial dataset and renderer.
		if (mChartView != null)
		{
			mChartView.invalidate();			
			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}

		Chart chart = new Chart(
				mDataset, mRenderer);
		// Chart fills mDataset and mRenderer in place, so the view below must be built from the
		// same two objects.
		chart.initDayEnergyChart(energyGraphList);
		mChartView = ChartFactory.getLineChartView(getApplicationContext(),
				mDataset, mRenderer);
		chartLy.addView(mChartView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Swipes on the chart reach gestureDetector through this listener, which is how the
		// forward and back steps start.
		mChartView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return gestureDetector.onTouchEvent(event);
			}
		});
	}
	
	/**
	 * Redraws a day after a swipe, the picker or a reload. Unlike showInitDayData, it leaves the
	 * headline as it is and labels the chart with Date.
	 */
	private void showDayData() {
		dateTv.setText(Date);
		stationNameTv.setText(powerStationName);
		if (mChartView != null)
		{
			mChartView.invalidate();			
			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}

		Chart chart = new Chart(
				mDataset, mRenderer);
		chart.initDayEnergyChart(energyGraphList);
		mChartView = ChartFactory.getLineChartView(getApplicationContext(),
				mDataset, mRenderer);

		chartLy.addView(mChartView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mChartView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return gestureDetector.onTouchEvent(event);
			}
		});
	}
	
	/**
	 * Headline is the month total in KWh, and the label keeps the year and month of Date, e.g.
	 * "2015-3-9" becomes "2015-3". The points are drawn as stacked bars.
	 */
	private void showMonthData() {
		aheadTv.setText(getResources().getString(R.string.energy_current_month_energy_text));
		currentEnergyValueTv.setText(new DecimalFormat("0.00")
				.format(energyMYT.getTotal()));
		danweiTv.setText("KWh");
		dateTv.setText(Date.split("-")[0] + "-" + Date.split("-")[1]);
		stationNameTv.setText(powerStationName);
		
		if (mChartView != null)
		{
			mChartView.invalidate();
			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}
		
		Chart chart = new Chart(
				mDataset, mRenderer);
		chart.initMonthBarChart(energyGraphList);
		mChartView = ChartFactory.getBarChartView(getApplicationContext(),
				mDataset, mRenderer, BarChart.Type.STACKED);
		chartLy.addView(mChartView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mChartView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return gestureDetector.onTouchEvent(event);
			}
		});
	}
	
	/**
	 * Headline is the year total in KWh, and the label keeps only the year of Date, e.g. "2015".
	 */
	private void showYearData() {
		aheadTv.setText(getResources().getString(R.string.energy_current_year_energy_text));
		currentEnergyValueTv.setText(new DecimalFormat("0.00")
				.format(energyMYT.getTotal()));
		danweiTv.setText("KWh");
		dateTv.setText(Date.split("-")[0]);
		stationNameTv.setText(powerStationName);
		if (mChartView != null)
		{
			mChartView.invalidate();
		}
		
		// Here the model is replaced on every call, not only when a chart exists.
		mDataset = new XYMultipleSeriesDataset();
		mRenderer = new XYMultipleSeriesRenderer();
		Chart chart = new Chart(
				mDataset, mRenderer);
		chart.initYearBarChart(energyGraphList);
		ChartFactory.getBarChartIntent(this, mDataset,
				mRenderer, BarChart.Type.DEFAULT);
		mChartView = ChartFactory.getBarChartView(getApplicationContext(), mDataset, mRenderer,
				BarChart.Type.DEFAULT);
		chartLy.addView(mChartView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mChartView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return gestureDetector.onTouchEvent(event);
			}
		});
	}
	
	/**
	 * Headline converts the total to MWh by dividing by 1000, e.g. 12345.0 is shown as "12.35".
	 * The date label is set here only for one point or fewer, because code 3 has already set a
	 * range label when there are more.
	 */
	private void showTotalData() {
		aheadTv.setText(getResources().getString(R.string.energy_current_total_energy_text));
		currentEnergyValueTv.setText(new DecimalFormat("0.00").format((energyMYT.getTotal())/1000.0));
		danweiTv.setText("MWh");
		
		if(energyGraphList.size() <= 1){
			dateTv.setText(Date.split("-")[0]);
		}
		stationNameTv.setText(powerStationName);
		if (mChartView != null)
		{
			mChartView.invalidate();
		}
		
		mDataset = new XYMultipleSeriesDataset();
		mRenderer = new XYMultipleSeriesRenderer();
		Chart chart = new Chart(mDataset, mRenderer);
		chart.initTotalBarChart(energyGraphList);
		
		ChartFactory.getBarChartIntent(this, mDataset,
				mRenderer, BarChart.Type.DEFAULT);
		mChartView = ChartFactory.getBarChartView(getApplicationContext(), mDataset, mRenderer,
				BarChart.Type.DEFAULT);
		// No touch listener is attached here, so swipes on the total chart do not reach
		// gestureDetector.
		chartLy.addView(mChartView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Worker threads never touch views. They leave their results in fields (dayEnergyRetbean,
	 * energyMYT, energyGraphList) and post a code, and this handler does all view work. It is
	 * created with the activity, so it runs on the main thread. Codes: 0 day chart, 1 month, 2
	 * year, 3 total; 4 to 6 an empty day, month or year after a forward swipe; 7 to 9 the same
	 * after a backward swipe; 10 reload the current period for the picked Date; 11 reload it for
	 * the last-update date; 12 first day chart with current power; 13 empty or failed fetch.
	 * 12 draws the day list in obj, and only while the day is still selected.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Draws a day reply. The loading view is hidden before control() so the buttons are
			// enabled, and the ∑ line shows eToday, or 0.0 when there is no reply object.
			case 0:
				search_progressBarText.setVisibility(View.GONE);
				tvEnergy.setVisibility(View.VISIBLE);
				if (dayEnergyRetbean != null){
					tvEnergy.setText("\u2211: "+UnitUtil.convertEnergy(dayEnergyRetbean.geteToday(),
							12, 12));
				}else{
					tvEnergy.setText("\u2211: "+UnitUtil.convertEnergy(0.0F, 12, 12));
				}				
				control();
				showDayData();
				break;
			// Month and year replies are drawn without the ∑ line; their headline comes from
			// energyMYT inside the show method.
			case 1:
				search_progressBarText.setVisibility(View.GONE);
				control();
				showMonthData();
				break;
			case 2:
				search_progressBarText.setVisibility(View.GONE);
				control();
				showYearData();
				break;
			case 3:
				search_progressBarText.setVisibility(View.GONE);
				// With more than one point, the label shows the times of the first and last points
				// joined by "-"; otherwise it shows the year of the last-update date.
				if(energyGraphList.size() > 1){
					dateTv.setText(energyGraphList.get(0).getTime()
							+ "-"
							+ energyGraphList.get(energyGraphList.size() - 1)
									.getTime());
				} else{
					dateTv.setText(new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone, lastTime + "000").split("-")[0]);				
				}
				
				control();
				showTotalData();
				break;
			// Empty day after a forward swipe: the user is told, Date returns to the last-update
			// date and that day is fetched again.
			case 4:
				search_progressBarText.setVisibility(View.GONE);
				control();
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.energy_error_data_text),
						Toast.LENGTH_SHORT).show();
				Date=new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone, lastTime + "000");
				getDayEnergyGraphData(userName, powerStationId, token,
						Date, "1", timeZone);			
				break;
			// Empty month after a forward swipe: the month of the last-update date is fetched
			// again and drawn with code 1, or 13 is posted when it is empty too.
			case 5:
				search_progressBarText.setVisibility(View.GONE);
				control();
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.energy_error_data_text),
						Toast.LENGTH_SHORT).show();
				new Thread(new Runnable()
				{

					@Override
					public void run()
					{
						try
						{
							Date=new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone, lastTime + "000");
							energyMYT = new EnergyHttp()
									.getMonthEnergyByUsernameAndStationidAndTokenAndDateAndType(
											userName, powerStationId, token,
											Date, "2", timeZone);
											
							if(energyMYT != null && energyMYT.getEgList() != null && energyMYT.getEgList().size() > 0){
								energyGraphList = energyMYT.getEgList();	
								handler.sendEmptyMessage(1);
							} else{
								handler.sendEmptyMessage(13);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}).start();				
				break;
			// Same as code 5 but for a year, drawn with code 2.
			case 6:
				search_progressBarText.setVisibility(View.GONE);
				control();
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.energy_error_data_text),
						Toast.LENGTH_SHORT).show();
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
						    Date=new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone, lastTime + "000");
							energyMYT = new EnergyHttp()
									.getYearEnergyByUsernameAndStationidAndTokenAndDateAndType(
											userName, powerStationId,
											token, Date, "3", timeZone);
																	
							
							if(energyMYT != null && energyMYT.getEgList() != null && energyMYT.getEgList().size() > 0){
								energyGraphList = energyMYT.getEgList();
								handler.sendEmptyMessage(2);								
							} else{
								handler.sendEmptyMessage(13);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

					}
				}).start();				
				break;
			// Empty day after a backward swipe: the date label still shows the day drawn before
			// the swipe, so Date is restored from it and that day is fetched again.
			case 7:
				search_progressBarText.setVisibility(View.GONE);
				control();
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.energy_error_left_data_text),
						Toast.LENGTH_SHORT).show();
				Date = dateTv.getText().toString();
				getDayEnergyGraphData(userName, powerStationId, token,
						dateTv.getText().toString(), "1", timeZone);
				break;
			// The label holds the year and month as set by showMonthData, so "-01" is added to
			// give a full date, e.g. "2015-3" becomes "2015-3-01".
			case 8:
				search_progressBarText.setVisibility(View.GONE);
				control();
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.energy_error_left_data_text),
						Toast.LENGTH_SHORT).show();
				Date = dateTv.getText().toString() + "-" + "01";
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							energyMYT = new EnergyHttp()
									.getMonthEnergyByUsernameAndStationidAndTokenAndDateAndType(
											userName, powerStationId, token,
											Date, "2", timeZone);
											
							if(energyMYT != null && energyMYT.getEgList() != null && energyMYT.getEgList().size() > 0){
								energyGraphList = energyMYT.getEgList();	
								handler.sendEmptyMessage(1);
							} else{
								handler.sendEmptyMessage(13);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}).start();
				
				break;
			case 9:
				search_progressBarText.setVisibility(View.GONE);
				control();
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.energy_error_left_data_text),
						Toast.LENGTH_SHORT).show();
				new Thread(new Runnable()
				{

					@Override
					public void run()
					{
						try
						{
							// The label holds only the year, so a month and day are added, e.g.
							// "2015" becomes "2015-01-01".
							Date = dateTv.getText().toString() + "-" + "01" + "-" +"01";
							energyMYT = new EnergyHttp()
									.getYearEnergyByUsernameAndStationidAndTokenAndDateAndType(
											userName, powerStationId,token,
											Date, "3", timeZone);
																						
							if(energyMYT != null && energyMYT.getEgList() != null && energyMYT.getEgList().size() > 0){
								energyGraphList = energyMYT.getEgList();
								handler.sendEmptyMessage(2);								
							} else{
								handler.sendEmptyMessage(13);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}).start();				
				break;
			// Reloads the selected period for the Date set by the picker. Each branch puts the
			// loading view back and calls control() after showing it, so the buttons stay disabled
			// until the reply is handled.
			case 10:
				if(flagDMYT.equals("DAY")){
					chartLy.removeAllViews();
					chartLy.addView(search_progressBarText);
					search_progressBarText.setVisibility(View.VISIBLE);
					control();
					tvEnergy.setVisibility(View.GONE);
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								dayEnergyRetbean = new EnergyHttp()
										.getDayEnergyByUsernameAndStationidAndTokenAndDateAndType(
												userName, powerStationId, token,
												Date, "1", timeZone);
												
								energyGraphList = dayEnergyRetbean == null ? null
										: dayEnergyRetbean.getEntitys();
								if(energyGraphList.size() > 0){
									handler.sendEmptyMessage(0);
								} else{
									handler.sendEmptyMessage(13);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
								handler.sendEmptyMessage(13);
							}
						}
					}).start();
				} else if(flagDMYT.equals("MONTH")){
					chartLy.removeAllViews();
					chartLy.addView(search_progressBarText);
					search_progressBarText.setVisibility(View.VISIBLE);
					control();
					tvEnergy.setVisibility(View.GONE);
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								energyMYT = new EnergyHttp()
										.getMonthEnergyByUsernameAndStationidAndTokenAndDateAndType(
												userName, powerStationId,token,
												Date, "2", timeZone);
												
								if(energyMYT != null && energyMYT.getEgList() != null && energyMYT.getEgList().size() > 0){
									energyGraphList = energyMYT.getEgList();
									handler.sendEmptyMessage(1);
								} else{
									handler.sendEmptyMessage(13);
								}	
							}
							catch (Exception e)
							{
								e.printStackTrace();
								handler.sendEmptyMessage(13);
							}
						}
					}).start();
				} else if(flagDMYT.equals("YEAR")){
					chartLy.removeAllViews();
					chartLy.addView(search_progressBarText);
					search_progressBarText.setVisibility(View.VISIBLE);
					control();
					tvEnergy.setVisibility(View.GONE);
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								energyMYT = new EnergyHttp()
										.getYearEnergyByUsernameAndStationidAndTokenAndDateAndType(
												userName, powerStationId,
												token, Date, "3", timeZone);
																			
								
								if(energyMYT != null && energyMYT.getEgList() != null && energyMYT.getEgList().size() > 0){
									energyGraphList = energyMYT.getEgList();
									handler.sendEmptyMessage(2);
								} else{
									handler.sendEmptyMessage(13);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
								handler.sendEmptyMessage(13);
							}
						}
					}).start();
				} else if(flagDMYT.equals("TOTAL")){
					chartLy.removeAllViews();
					chartLy.addView(search_progressBarText);
					search_progressBarText.setVisibility(View.VISIBLE);
					control();
					tvEnergy.setVisibility(View.GONE);
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								energyMYT = new EnergyHttp()
										.getTotalEnergyByUsernameAndStationidAndTokenAndDateAndType(
												userName, powerStationId, token,
												Date, "4", timeZone);
												
								if(energyMYT != null && energyMYT.getEgList() != null && energyMYT.getEgList().size() > 0){
									energyGraphList = energyMYT.getEgList();
									handler.sendEmptyMessage(3);
								} else{
									handler.sendEmptyMessage(13);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
								handler.sendEmptyMessage(13);
							}
						}
					}).start();	
				}
				break;
			// Reloads the selected period for the last-update date. The day, month and total
			// branches post a draw code only when the list has points; the year branch posts 13
			// when its list is empty.
			case 11:
				tvEnergy.setVisibility(View.GONE);
				Date = new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone, lastTime + "000");

				if (flagDMYT.equals("DAY")) {
					chartLy.removeAllViews();
					chartLy.addView(search_progressBarText);
					search_progressBarText.setVisibility(View.VISIBLE);
					control();
					new Thread(new Runnable()
					{

						@Override
						public void run()
						{
							try
							{
								dayEnergyRetbean = new EnergyHttp()
										.getDayEnergyByUsernameAndStationidAndTokenAndDateAndType(
												userName, powerStationId,
												token, Date, "1", timeZone);
																					
								energyGraphList = dayEnergyRetbean == null ? null
										: dayEnergyRetbean.getEntitys();
								if(energyGraphList.size() > 0){
									handler.sendEmptyMessage(0);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}).start();
				} else if (flagDMYT.equals("MONTH")) {
					chartLy.removeAllViews();
					chartLy.addView(search_progressBarText);
					search_progressBarText.setVisibility(View.VISIBLE);
					control();
					new Thread(new Runnable()
					{

						@Override
						public void run()
						{
							try
							{
								energyMYT = new EnergyHttp()
										.getMonthEnergyByUsernameAndStationidAndTokenAndDateAndType(
												userName, powerStationId,
												token, Date, "2", timeZone);
																		
								energyGraphList = energyMYT.getEgList();
								if(energyGraphList.size() > 0){
									handler.sendEmptyMessage(1);
								}	
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}).start();
				} else if (flagDMYT.equals("YEAR")) {
					chartLy.removeAllViews();
					chartLy.addView(search_progressBarText);
					search_progressBarText.setVisibility(View.VISIBLE);
					control();
					new Thread(new Runnable()
					{

						@Override
						public void run()
						{
							try
							{
								energyMYT = new EnergyHttp()
										.getYearEnergyByUsernameAndStationidAndTokenAndDateAndType(
												userName, powerStationId,
												token, Date, "3", timeZone);
																			
								
								if(energyMYT != null && energyMYT.getEgList() != null && energyMYT.getEgList().size() > 0){
									energyGraphList = energyMYT.getEgList();
									handler.sendEmptyMessage(2);
								} else{
									handler.sendEmptyMessage(13);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}).start();
				} else if (flagDMYT.equals("TOTAL")) {
					chartLy.removeAllViews();
					chartLy.addView(search_progressBarText);
					search_progressBarText.setVisibility(View.VISIBLE);
					control();
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								energyMYT = new EnergyHttp()
										.getTotalEnergyByUsernameAndStationidAndTokenAndDateAndType(
												userName, powerStationId, token,
												Date, "4", timeZone);
												
								energyGraphList = energyMYT.getEgList();
								if(energyGraphList.size() > 0){
									handler.sendEmptyMessage(3);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}).start();
				}
				break;
			case 12:
				// A day reply that comes after another period was chosen is not drawn.
				if (!flagDMYT.equals("DAY")) {
					break;
				}
				// The list comes from the message, so the shared field changes only while the day
				// is still selected.
				energyGraphList = (List<EnergyGraph>) msg.obj;
				search_progressBarText.setVisibility(View.GONE);
				tvEnergy.setVisibility(View.VISIBLE);
				if (dayEnergyRetbean != null){
					tvEnergy.setText("\u2211: "+UnitUtil.convertEnergy(dayEnergyRetbean.geteToday(),
							12, 12));
				}else{
					tvEnergy.setText("\u2211: "+UnitUtil.convertEnergy(0.0F, 12, 12));
				}				
				control();
				showInitDayData();
				break;
			case 13:				// 数据为空时的提示
				search_progressBarText.setVisibility(View.GONE);
				// Shared by every empty or failed fetch; hiding the loading view first lets
				// control() enable the buttons.
				control();
				ViewUtil.showShort(getApplication(), R.string.energy_error_left_data_text);
				
				break;
			}
		}
			
	};
	
	/**
	 * Picker callback. monthOfYear is zero-based, so 1 is added: year 2015, month 2, day 9 gives
	 * Date "2015-3-9". Code 10 then fetches the selected period for it.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			mYear = year;
			mMonth = monthOfYear + 1;
			mDay = dayOfMonth;
			Date = mYear + "-" + mMonth + "-" + mDay;
			handler.sendEmptyMessage(10);
		}
	};

	/**
	 * Called by the framework the first time showDialog gets DATE_DIALOG_ID; the activity then
	 * keeps and reuses that dialog, so mYear, mMonth and mDay set the starting date only on that
	 * first call. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		switch (id)
		{
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		default:
			dialog = null;
		}
		return dialog;
	}
	
	/**
	 * Two entries keyed "share_key" and "img". The popup's click handler maps position 0 to the
	 * weather screen and 1 to the alarm screen, so their order must stay.
	 */
	private void iniData_more() {
		moreList_more = new ArrayList<Map<String, String>>();
			Map<String, String> map = new HashMap<String, String>();
				map.put("share_key", getResources()
						.getString(R.string.more_weather_text));
				map.put("img", String.valueOf(R.drawable.common_bottom_weather_img));
				moreList_more.add(map);
			Map<String, String> map1 = new HashMap<String, String>();
				map1.put("share_key", getResources()
						.getString(R.string.more_alarm_text));
				map1.put("img", String.valueOf(R.drawable.common_bottom_alarm_img));
				moreList_more.add(map1);
	}
	
	/**
	 * Builds the "more" popup over moreList_more; parentControl later shows it below the more view
	 * and sets its dismiss listener.
	 */
	private void iniPopupWindow_more() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.task_detail_popupwindow_more, null);
		lvPopupList_more = (ListView) layout
				.findViewById(R.id.lv_popup_list);
		lvPopupList_more.setCacheColorHint(Color.TRANSPARENT);

		pwMyPopWindow_more = new PopupWindow(layout);

		pwMyPopWindow_more.setFocusable(true);

		// 数据适配器
		lvPopupList_more.setAdapter(new SimpleAdapter(getApplicationContext(), moreList_more,
				R.layout.list_item_popupwindow_more, new String[] { "img", "share_key" },
				new int[] { R.id.iv_list_item, R.id.tv_list_item }));

		// 选项的点击事件处理
		lvPopupList_more
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Closes the popup if it is open, otherwise opens it. Positions 0 and 1
						// then start the weather or alarm screen and finish this one.
						if (pwMyPopWindow_more.isShowing()) {
							pwMyPopWindow_more.dismiss();
						} else {
							pwMyPopWindow_more.showAsDropDown(imageViewMore);
						}
						Intent intent;
						if (position == 0) {
							intent = new Intent(getApplicationContext(),
									WeatherActivity.class);
							startActivity(intent);
							EnergyActivity.this.finish();
						} else if (position == 1) {
							intent = new Intent(getApplicationContext(),
									AlarmActivity.class);
							startActivity(intent);
							EnergyActivity.this.finish();
						}
					}
				});
		// measure(0, 0) measures the list with no size limits. The popup size is derived from the
		// result as width + 60 and twice the height + 30, e.g. 200 by 80 gives 260 by 190.
		lvPopupList_more.measure(0, 0);
		
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth() + 60);
		pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight()
				* 2 + 30);
		
		pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.more_background_img));

		// With a background set and outside touch enabled, a tap outside closes the popup, which
		// then runs the dismiss listener set in parentControl.
		pwMyPopWindow_more.setOutsideTouchable(true);

	}
	
	/**
	 * Wires the bar views. A press on the menu view shows a highlight on ACTION_DOWN and clears it
	 * on ACTION_UP, returning false so click handling still runs. The energy item starts
	 * highlighted as the current screen; opening the popup moves the highlight to the more item,
	 * and dismissing moves it back.
	 */
	private void parentControl() {
		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);	
		sideMenu.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
				}
			});
		sideMenu.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){		
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					sideMenu.setBackgroundResource(0);
				}
				return false;
			}
		});
		
		psInfo = (LinearLayout) content_view.findViewById(R.id.ps_info_ly);
		psInfo.setOnTouchListener(viewPowerStationsInfo);
		
		enery = (LinearLayout) content_view.findViewById(R.id.energy_ly);
		enery.setBackgroundResource(R.drawable.common_buttom_press);
		enery.setOnTouchListener(viewenergy);
		
		deviceInfo = (LinearLayout) content_view
				.findViewById(R.id.device_info_ly);
		deviceInfo.setOnTouchListener(viewDeviceinfo);
		
		more = (LinearLayout) content_view.findViewById(R.id.more_ly);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				} else {
					pwMyPopWindow_more.showAsDropDown(more);
					enery.setBackgroundResource(0);
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
				
			}
		});
		pwMyPopWindow_more.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				enery.setBackgroundResource(R.drawable.common_buttom_press);
				more.setBackgroundResource(0);
			}
		});
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Buttons act on ACTION_DOWN and return false, so normal button handling continues. Each
		// button fetches its period for the station's last-update date, and Date goes back to it.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			// Every button press first resets Date, so a date reached by swipes or the picker is
			// dropped when the period changes.
			Date=new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone, lastTime + "000");
			if (v.getId() == R.id.energy_day_btn) {
				// The ∑ line stays visible but empty until code 12 fills it; the other buttons
				// hide it.
				tvEnergy.setVisibility(View.VISIBLE);
				tvEnergy.setText("");
				// The flag changes before the thread starts, so the 12 posted by this fetch passes
				// the DAY check in the handler.
				flagDMYT = "DAY";
				
				aheadTv.setText(getResources().getString(R.string.energy_current_power_text));

				dayBtn.setBackgroundResource(R.drawable.energy_ymdt_select_background);
				monthBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				yearBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				totalBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				

				chartLy.removeAllViews();
				chartLy.addView(search_progressBarText);
				search_progressBarText.setVisibility(View.VISIBLE);
				
				// The loading view is shown by now, so control() disables all four buttons until a
				// reply is handled.
				control();
				
				new Thread(new Runnable()
				{

					@Override
					public void run()
					{
						try
						{
							dayEnergyRetbean = new EnergyHttp()
									.getDayEnergyByUsernameAndStationidAndTokenAndDateAndType(
											userName, powerStationId, token,
											new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone, lastTime + "000"), "1", timeZone);
											
							energyGraphList = dayEnergyRetbean == null ? null
									: dayEnergyRetbean.getEntitys();
							// Posts 12 so the current-power headline is refreshed as well; an
							// empty list posts 13.
							if(energyGraphList.size() > 0){
								handler.obtainMessage(12, energyGraphList).sendToTarget();
							} else{
								handler.sendEmptyMessage(13);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							handler.sendEmptyMessage(13);
						}
					}
				}).start();
			}
			// The month, year and total branches differ from the day branch only in flag, selected
			// button, request type and draw code (1, 2, 3). A null reply, null or empty list, or
			// an exception posts 13.
			if (v.getId() == R.id.energy_month_btn) {
				tvEnergy.setVisibility(View.GONE);
				tvEnergy.setText("");
				flagDMYT = "MONTH";
				
				monthBtn.setBackgroundResource(R.drawable.energy_ymdt_select_background);
				dayBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				yearBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				totalBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				
				chartLy.removeAllViews();
				chartLy.addView(search_progressBarText);
				search_progressBarText.setVisibility(View.VISIBLE);
				
				control();
				
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							energyMYT = new EnergyHttp()
									.getMonthEnergyByUsernameAndStationidAndTokenAndDateAndType(
											userName, powerStationId, token,new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone, lastTime + "000"),
											"2", timeZone);
											
							if(energyMYT != null && energyMYT.getEgList() != null && energyMYT.getEgList().size() > 0){
								energyGraphList = energyMYT.getEgList();
								handler.sendEmptyMessage(1);
							} else{
								handler.sendEmptyMessage(13);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							handler.sendEmptyMessage(13);
						}
					}
				}).start();
			}
			if (v.getId() == R.id.energy_year_btn) {
				tvEnergy.setVisibility(View.GONE);
				tvEnergy.setText("");
				flagDMYT = "YEAR";
				
				yearBtn.setBackgroundResource(R.drawable.energy_ymdt_select_background);
				dayBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				monthBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				totalBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				
				chartLy.removeAllViews();
				chartLy.addView(search_progressBarText);
				search_progressBarText.setVisibility(View.VISIBLE);
				
				control();
				
				new Thread(new Runnable()
				{

					@Override
					public void run()
					{
						try
						{
							energyMYT = new EnergyHttp()
									.getYearEnergyByUsernameAndStationidAndTokenAndDateAndType(
											userName, powerStationId,
											token, new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone, lastTime + "000"), "3", timeZone);
																	
							
							if(energyMYT != null && energyMYT.getEgList() != null && energyMYT.getEgList().size() > 0){
								energyGraphList = energyMYT.getEgList();
								handler.sendEmptyMessage(2);
							} else{
								handler.sendEmptyMessage(13);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							handler.sendEmptyMessage(13);
						}
					}
				}).start();	
			}
			
			if (v.getId() == R.id.energy_total_btn) {
				tvEnergy.setVisibility(View.GONE);
				tvEnergy.setText("");
				flagDMYT = "TOTAL";

				totalBtn.setBackgroundResource(R.drawable.energy_ymdt_select_background);
				dayBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				monthBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				yearBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				
				chartLy.removeAllViews();
				chartLy.addView(search_progressBarText);
				search_progressBarText.setVisibility(View.VISIBLE);
				
				control();
				
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							energyMYT = new EnergyHttp()
									.getTotalEnergyByUsernameAndStationidAndTokenAndDateAndType(
											userName, powerStationId, token,new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone, lastTime + "000"),
											"4", timeZone);
											
							if(energyMYT != null && energyMYT.getEgList() != null && energyMYT.getEgList().size() > 0){
								energyGraphList = energyMYT.getEgList();
								handler.sendEmptyMessage(3);
							} else{
								handler.sendEmptyMessage(13);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							handler.sendEmptyMessage(13);
						}
					}
				}).start();
			}
		}
		return false;
	}
	
	@Override	
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{	
		boolean result = true;
		// Keys other than back, and events that are not key-down, go to the default handling; a
		// back key-down is consumed by returning true.
		if ((event.getAction() != KeyEvent.ACTION_DOWN) || (keyCode != KeyEvent.KEYCODE_BACK)) {
			result = super.onKeyDown(keyCode, event);
		} else {
			long currentTime = System.currentTimeMillis();
			// The first press, or one more than waitTime after the last toast, shows the toast and
			// starts the window. A press inside the window stops SendTcpDataService if it is
			// running and calls exit. E.g. with the toast at 10000 ms, a press at 11500 ms exits,
			// while a press at 12500 ms shows the toast again.
			if(currentTime - exitTime >= waitTime){
				Toast.makeText(EnergyActivity.this, getResources().getString(R.string.info_exit_text),
						Toast.LENGTH_SHORT).show();
				exitTime = currentTime;
			}else{
				if (isServiceRunning(getApplication(), SendTcpDataService.class.getName()))
					stopService(new Intent(EnergyActivity.this,SendTcpDataService.class));
				MyApplication.getInstance().exit();
			}
		}
		return result;
	}
	
	/**
	 * Called after each change to the loading view. isShown is true only while that view and its
	 * parents are visible and attached, so the four period buttons stay disabled for the whole
	 * fetch.
	 */
	public void control() {		
		if (search_progressBarText.isShown()) {
			disablePeriodButtons();
		} else if (!search_progressBarText.isShown()) {
			enablePeriodButtons();
		}
	}

	public void disablePeriodButtons() {
		dayBtn.setEnabled(false);
		monthBtn.setEnabled(false);
		yearBtn.setEnabled(false);
		totalBtn.setEnabled(false);
	}

	public void enablePeriodButtons() {
		dayBtn.setEnabled(true);
		monthBtn.setEnabled(true);
		yearBtn.setEnabled(true);
		totalBtn.setEnabled(true);
	}
	
	/**
	 * Operate list: position 0 opens settings. Position 1 sends the logout request on its own
	 * thread and, without waiting for it, opens the login screen and finishes this one.
	 */
	public class SideMenuOperateListOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(position == 0){
				startActivity(new Intent(EnergyActivity.this,SideSettingActivity.class));	
				EnergyActivity.this.finish();
			} else if(position == 1){
				new Thread(){
					public void run(){
						try
						{
							new LogoutHttp().logoutByUsernameAndPwd(userName,
									token);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}.start();
				startActivity(new Intent(getApplicationContext(),SideLoginActivity.class));	
				EnergyActivity.this.finish();
			}
		}
		
	}
	
	/**
	 * Common list: position 0 opens the station list and position 1 the model selection, each
	 * finishing this screen.
	 */
	public class SideMenuListOnItemClickListener implements AdapterView.OnItemClickListener{
	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(position == 0){
				startActivity(new Intent(EnergyActivity.this,SidePowerStationsListActivity.class));
				EnergyActivity.this.finish();
			} else if(position == 1){
				startActivity(new Intent(EnergyActivity.this,SideModelSelectActivity.class));
				EnergyActivity.this.finish();
			} 
						
		}		
	}
	
	// 定义BroadcastReceiver，监听屏幕关闭
			private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver(){

				@Override
				public void onReceive(Context context, Intent intent) {
					// Closes the more popup when the screen turns off, so it is not still open
					// when the user returns.
					String action = intent.getAction();

					if (Intent.ACTION_SCREEN_OFF.equals(action)) {//监听屏幕关闭广播
						if (pwMyPopWindow_more.isShowing()){
							pwMyPopWindow_more.dismiss();
						}
					}
				}

			};
}
