/*
 * Shows the history readings of the currently selected inverter as a line chart, loaded from the
 * local database through DBManager. A title popup picks which reading is plotted, and a refresh
 * button reloads the rows. onResume rebuilds the whole screen each time: InitView inflates the
 * page, builds both popups and the tab bar, looks up the inverter and calls initChart, which plots
 * total energy. The popup listener and the refresh click share ivtlist, currentInvter,
 * mCurrentSeries, mRenderer and chartParam. The popup records its choice in chartParam and redraws
 * from the loaded rows. The refresh click reloads the rows and redraws whatever chartParam names.
 * Each redraw turns hour:minute times into fractional hours on the x axis and sets the y axis from
 * zero to 1.2 times a GetListMax maximum.
 */
package com.jl.offline.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jinlang.ginlongweb.R;
import com.jl.common.activity.SideModelSelectActivity;
import com.jl.dbutil.DBManager;
import com.jl.entity.InvertorBean;
import com.jl.entity.ParamBean;
import com.jl.offline.service.SendTcpDataService;
import com.jl.online.activity.MyApplication;
import com.jl.scrollview.OffLineMenuHorizontalScrollView;
import com.jl.scrollview.OffLineSizeCallBackForMenu;
import com.jl.util.GetListMax;
import com.jl.util.SpliteStringByByteNum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Offline chart page: side menus, popup menus, chart data and title bar.
 */
public class OffLineGraphActivity extends OffLineCommonActivity {
	/**
	 * The inflated chart page. Most widgets below are looked up inside it rather than in the
	 * activity's content view, and it is handed to the scroll view as the right-hand child at the
	 * end of InitView.
	 */
	private View content_view;
	private LayoutInflater layoutInflater;
	/**
	 * Built in InitView only after initChart has replaced mDataset and mRenderer. The popup and
	 * refresh paths call invalidate on it, so it has to exist before either can run.
	 */
	private GraphicalView mChartView;
	private View menu_view;
	/**
	 * Title text of the page. The parameter popup is anchored under it, and choosing a parameter
	 * replaces its text with the chosen label or a shortened form of it.
	 */
	private TextView powerTitle;
	private ProgressBar progressBarTitle;
	/**
	 * Swapped with progressBarTitle while a refresh runs. The handler makes it visible again when
	 * SendThread's tick arrives.
	 */
	private ImageButton updateBtn;
	/**
	 * Arrow next to the title. It switches to the up image when the popup opens, and the popup's
	 * dismiss listener puts the down image back.
	 */
	private ImageView titleInfo;
	private ListView side_menu_list_common;
	private ListView side_menu_list_operate;
	/**
	 * Shows the full label of the last chosen parameter, while powerTitle may show a shortened
	 * form.
	 */
	private TextView paramText;
	/**
	 * Its rows come from moreList through MyTitlePopAdapter, and a row's position is the index the
	 * click listener uses.
	 */
	private ListView lvPopupList; // 菜单列表的控制器
	/**
	 * Rows come from moreList_more through a SimpleAdapter. Position 0 opens the income page and
	 * position 1 the CO2 page.
	 */
	private ListView lvPopupList_more;
	private TextView dateTextview;

	/**
	 * Parameter-selection popup, built anew by iniPopupWindow on each resume.
	 */
	private PopupWindow pwMyPopWindow;
	/**
	 * Two-row more popup, built by iniPopupWindow_more and toggled by the more tab in
	 * parentControl.
	 */
	private PopupWindow pwMyPopWindow_more;
	private TextView sidemenu_invertor_gatewaySn;

	private LinearLayout titleClickArea;
	private LinearLayout layout;

	private GestureDetector gestureDetector;
	private int distance;

	/**
	 * Large reading in the header, taken from currentInvter for the parameter now shown.
	 */
	private TextView value;
	/**
	 * Unit text next to value, for example KWh, MWh, V, A, KW or HZ.
	 */
	private TextView danwei;
	/**
	 * Made in InitView before initChart, which queries through it. A new instance is made on every
	 * resume.
	 */
	private DBManager mgr;
	/**
	 * History rows for selectInverter, in the order the database returns them. initChart and every
	 * refresh click reload it, while the popup only redraws from it. Its last element is treated
	 * as the current reading.
	 */
	private List<InvertorBean> ivtlist;
	private InvertorBean selectInvertor;
	/**
	 * Always set to the last element of ivtlist whenever that list is non-empty. The header value
	 * and serial number are read from it.
	 */
	private InvertorBean currentInvter;
	private TextView sn;
	/**
	 * Holds the summed energy text in total-energy mode. Every other parameter blanks it.
	 */
	private TextView sum;
	/**
	 * Code of the plotted reading, such as "te" or "temp". It has no initializer, so it is null
	 * until initChart runs. The refresh click calls equals on it, which is why initChart must run
	 * before any refresh.
	 */
	private String chartParam;
	private ParamBean paramBean;
	private ViewTreeObserver viewTreeObserver;
	/**
	 * Index of the last chosen popup row. MyTitlePopAdapter gives that row the pressed background,
	 * and 0 marks the first entry of moreList at start.
	 */
	int cur_pos = 0;
	private boolean hasMeasured = false;
	private boolean isScrolling = false;
	/**
	 * Initial one-point array. The chart code uses local arrays with the same name, so this field
	 * is not changed by them.
	 */
	private double[][] xyValues = { { 0.0, 0.0 } };
	/**
	 * Replaced in initChart before any chart view is built from it.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	/**
	 * The only series in mDataset. Every redraw clears it and adds all points again, so old points
	 * never stay on the chart.
	 */
	private XYSeries mCurrentSeries;
	/**
	 * The current series renderer for the main dataset
	 * */
	private XYSeriesRenderer mCurrentRenderer;
	/**
	 * The main chart renderer
	 * A new one is built on each resume (initChart) and shared by every parameter. Each
	 * selection overwrites its axis range and Y title rather than creating a new renderer.
	 */
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

	private TextView t;

	/**
	 * Last SendThread started by the refresh click. isAlive is checked so that a click while it
	 * still runs does not start a second one.
	 */
	public Thread thread;

	/**
	 * Set in InitView from querycurrentinverter before initChart runs, and reused unchanged by
	 * every refresh click.
	 */
	private InvertorBean selectInverter;

	private int window_windth;

	private LinearLayout ly_menu;

	private OffLineMenuHorizontalScrollView scrollView;

	/**
	 * Display scale factor filled by getDensity. It stays 0 until parentControl has run.
	 */
	private float density = 0;

	/**
	 * Ten parameter labels under the key share_key, built by iniData. The popup adapter and the
	 * click listener both index into it by row position.
	 */
	ArrayList<Map<String, String>> moreList;
	/**
	 * Two rows under the keys share_key and img. Their order matches the position checks in the
	 * more popup's listener.
	 */
	List<Map<String, String>> moreList_more;

	private int NUM_OF_VISIBLE_LIST_ROWS = 4;

	/**
	 * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
	 * the first press always shows the hint.
	 */
	private long exitTime = 0;
	/**
	 * Window in milliseconds in which a second back press leaves the app.
	 */
	private long waitTime = 2000;

	// what 0: show the update button again and hide the progress bar
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the UI thread, because the handler was created there. Case 0 restores the
			// refresh button and sets sendState to "a". SendThread then fails its next loop check,
			// so a refresh shows the spinner for about one two-second tick.
			switch (msg.what) {
			case 0:
				updateBtn.setVisibility(View.VISIBLE);
				progressBarTitle.setVisibility(View.INVISIBLE);
				sendState = "a";
				updateState = "";
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Message code that SendThread sends. In this code it is 0, the one case handleMessage acts
	 * on.
	 */
	int what = 0;
	/**
	 * "b" keeps SendThread looping and "a" stops it. The refresh click sets "b" and the handler
	 * sets "a".
	 */
	String sendState = "b";
	/**
	 * Set to "Y" by the refresh click and cleared by the handler.
	 */
	String updateState = "";

	/**
	 * Only window setup happens here. The content view is set in onResume, so requestWindowFeature
	 * still runs before any setContentView, as Android requires.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the screen on while this page is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Rebuilds the whole screen on every resume. Coming back from the settings, list or income
	 * pages therefore reloads the inverter and its chart from the database. The new content view
	 * replaces the old one, and popups, listeners and the chart view are made again.
	 */
	protected void onResume() {
		layoutInflater = LayoutInflater.from(this);
		setContentView(layoutInflater.inflate(R.layout.offline_menu_scroll_view,
				null));
		InitView();
		// Registers this activity with MyApplication on every resume. The back handler later calls
		// exit on the same instance.
		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}

	/**
	 * Generates the chart
	 */
	private void initChart() {
		// A new dataset and renderer on each resume, so the curves and hour labels of earlier
		// resumes are not drawn again
		mDataset = new XYMultipleSeriesDataset();
		mRenderer = new XYMultipleSeriesRenderer();
		// To set the chart for a new series, and add the series to the dataset
		XYSeries series = new XYSeries(" ");
		mDataset.addSeries(series);
		mCurrentSeries = series;
		XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
		seriesRenderer.setColor(Color.BLUE); // 设置颜色
		// Fills the area under the curve with the same blue, so the energy curve reads as a filled
		// area.
		seriesRenderer.setFillBelowLine(true);
		seriesRenderer.setFillBelowLineColor(Color.BLUE);
		seriesRenderer.setPointStyle(PointStyle.POINT); // 设置点形状
		seriesRenderer.setLineWidth(3); // 设置线宽
		mRenderer.addSeriesRenderer(seriesRenderer);
		// initialise chart
		mRenderer.setShowGrid(true); // 设置是否显示网格
		mRenderer.setAxesColor(Color.BLACK); // 轴的颜色
		// Alpha 0 makes the margins fully transparent, so the red channel has no visible effect.
		mRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));// 边框的颜色
		mRenderer.setBackgroundColor(Color.TRANSPARENT); // 背景色
		mRenderer.setXLabelsAlign(Align.CENTER);
		mRenderer.setYLabelsAlign(Align.RIGHT);
		mRenderer.setShowLegend(false);
		// Panning and zooming are off, so the axis ranges set later are exactly what the user
		// sees.
		mRenderer.setPanEnabled(false, false);// 禁用图表拖动
		mRenderer.setZoomEnabled(false, false);// 禁用放大操作
		// set text size
		mRenderer.setLabelsTextSize(15); // 轴线文字的大小
		mRenderer.setLabelsColor(Color.BLACK); // 标签的颜色
		mRenderer.setInScroll(true);
		// Black at alpha 70 of 255 gives a faint grid behind the curve.
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));// 网格的颜色

		mCurrentRenderer = seriesRenderer;

		// Total energy is the reading shown first. The refresh click tests this code, so it must
		// be set before the first refresh.
		chartParam = "te";
		// 获得逆变器数据
		ivtlist = mgr.queryInverterHisData(selectInverter);
		if (ivtlist.size() > 0) {

			// The last row is taken as the current reading, and the header texts come from it.
			currentInvter = ivtlist.get(ivtlist.size() - 1);
			// The sum text shows eTotal as stored with a KWh suffix, for example "∑:1234.5KWh".
			sum.setText("∑:" + currentInvter.eTotal + "KWh");
			sn.setText(currentInvter.sn);
			// Above 10000 KWh the header switches to MWh. An eTotal of "12500" shows 12.5 MWh,
			// while "850" is shown as is with KWh. parseDouble throws NumberFormatException if
			// eTotal is not a number.
			if (Double.parseDouble(currentInvter.eTotal) > 10000) {
				value.setText(""
						+ Double.parseDouble(currentInvter.eTotal) / 1000);
				danwei.setText("MWh");

			} else {
				value.setText(currentInvter.eTotal);
				danwei.setText("KWh");
			}

			// 获得记录时间和发电量
			String[] data = new String[ivtlist.size()];
			// data and time are parallel: index i in both arrays comes from the same row of
			// ivtlist.
			String[] time = new String[ivtlist.size()];
			for (int i = 0; i < ivtlist.size(); i++) {
				data[i] = ivtlist.get(i).geteTotal();
				time[i] = ivtlist.get(i).getHistoryTime();
			}

			// 定义曲线坐标点
			double[][] xyValues = new double[time.length][2];
			// One x value per row, in the same order as ivtlist.
			double[] xValue = new double[time.length];
				for (int i = 0; i < time.length; i++) {
					// Splits the history time on ":" into hour and minute. The minute count is
					// turned into a fraction of an hour.
					String[] t = time[i].split(":");
					double fen = Double.parseDouble(t[1])/60;
					System.out.println(t[0]);
					double shi = Double.parseDouble(t[0]);
					// Hour plus minute fraction: "09:30" gives 9 + 30/60 = 9.5, so points fall
					// between the whole-hour labels. A time with no colon would throw
					// ArrayIndexOutOfBoundsException at t[1].
					double xdata = fen+shi;
					xValue[i]=xdata;
				}
				
			
			// Each stored eTotal string becomes the y value of its point.
			double[] yValue = new double[data.length];
			for (int j = 0; j < yValue.length; j++) {
				yValue[j] = Double.parseDouble(data[j]);
			}

			// Pairs each x with the y from the same row.
			for (int i = 0; i < xValue.length; i++) {
				xyValues[i][0] = xValue[i];
				xyValues[i][1] = yValue[i];
			}
			mCurrentSeries.clear();

			// 设置x坐标
			int start = Integer.parseInt(ivtlist.get(0).getHistoryTime()
					.split(":")[0]);
			// start is the hour of the first row, and end is one past the hour of the last row.
			// First "07:10" and last "15:45" give start 7 and end 16.
			int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
					.getHistoryTime().split(":")[0]) + 1;
			// space counts the hour labels: 16 - 7 = 9 labels. This assumes the rows run in time
			// order; a last hour earlier than the first would make space negative and new
			// String[space] would throw.
			int space = end - start;
			String[] xS = new String[space];
			// Builds "7:00", "8:00" up to "15:00" for the example above.
			for (int i = 0; i < xS.length; i++) {
				xS[i] = start+i+":00";
			}

			// The x range ends one hour past the last label, so a point at 15:45, which is x
			// 15.75, still lies inside it.
			mRenderer.setXAxisMin(start);
			mRenderer.setXAxisMax(end);
			mRenderer.setYAxisMin(0);
			// The y maximum is 20% above the largest total-energy value GetListMax reports for
			// these rows: a maximum of 50 gives an axis top of 60.
			mRenderer.setYAxisMax((new GetListMax().CalculationMaxOffLineEtotal(
					ivtlist)*1.2));
			mRenderer.setYTitle("KWh");

			// Each whole hour gets a text label at its own x value. xS[i - start] maps hour i back
			// to indices 0 to space - 1.
			for (int i = start; i < end; i++) {
				System.out.println(i);
				mRenderer.addXTextLabel(i, xS[i-start]);
			}
			// Turns off the renderer's own numeric x labels, so only the hour texts show.
			mRenderer.setXLabels(0);

			// 添加曲线坐标点
			for (int i = 0; i < xyValues.length; i++) {
				// Points are added in list order, and the line joins them in that order.
				double x = xyValues[i][0];
				double y = xyValues[i][1];
				mCurrentSeries.add(x, y);
			}
		}
	}

	/**
	 * Init view objects
	 */
	@SuppressWarnings("deprecation")
	private void InitView() {

		// Found in the activity's content view, the menu scroll layout, not in content_view.
		scrollView = (OffLineMenuHorizontalScrollView) this
				.findViewById(R.id.scrollView);
		// menu
		ly_menu = (LinearLayout) this.findViewById(R.id.ly_menu);
		// body
		content_view = layoutInflater.inflate(R.layout.offline_graph_page, null);

		// content_view was inflated with a null parent, so the page is not yet in the window.
		// Widgets are found through it here, and it is handed to scrollView.initViews at the end.
		powerTitle = (TextView) content_view
				.findViewById(R.id.titleText);
		titleInfo = (ImageView) content_view
				.findViewById(R.id.titleInfo);
		progressBarTitle = (ProgressBar) content_view
				.findViewById(R.id.progressBar_title);
		updateBtn = (ImageButton) content_view
				.findViewById(R.id.updateBtn);
		paramText = (TextView) content_view
				.findViewById(R.id.param_text);

		// Date line of the page, filled just below.
		dateTextview = (TextView) content_view.findViewById(R.id.date_tv);
		
		
		titleClickArea = (LinearLayout) content_view
				.findViewById(R.id.titleClickArea);
		// Shows the current date as year, month and day, formatted in the device's default locale.
		dateTextview.setText(new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date()));
		value = (TextView) content_view.findViewById(R.id.value);
		// Container that receives the chart view once initChart has filled the data.
		layout = (LinearLayout) content_view.findViewById(R.id.chart);
		//The menu on the screen. gatewayID
		sidemenu_invertor_gatewaySn = (TextView) super
				.findViewById(R.id.sidemenu_invertor_gatewaySn);

		// Unit label next to value.
		danwei = (TextView) content_view.findViewById(R.id.danwei);
		sn = (TextView) content_view.findViewById(R.id.sn);
		sum = (TextView) content_view.findViewById(R.id.sum);

		// These two lists live in the activity's content view, the side menu, not in content_view.
		// Their row maps come from getData and getData1 under the keys img and title.
		side_menu_list_common = (ListView) findViewById(R.id.common_use_list);
		side_menu_list_operate = (ListView) findViewById(R.id.operate_list);
		side_menu_list_common.setAdapter(new SimpleAdapter(this, getData(),
				R.layout.offline_item, new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item })); // 分别与Map中的value值对应

		// The operate list uses the same row layout and keys as the common list.
		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(),
				R.layout.offline_item, new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item })); // 分别与Map中的value值对应

		// Default title for total energy, which initChart plots first.
		powerTitle.setText(R.string.chart_title);

		/* 准备要添加的数据条目 */
		iniData();
		// more
		iniData_more();
		// iniData and iniData_more must run before these two calls. The title popup's adapter
		// reads moreList, and the more popup's SimpleAdapter is built on moreList_more.
		iniPopupWindow();
		iniPopupWindow_more();

		// Puts the down arrow back however the popup closes, whether by row click, outside touch
		// or back key.
		pwMyPopWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						titleInfo.setImageDrawable(getResources().getDrawable(
								R.drawable.tubiao_titleinfo_img));
					}
				});

		// Shows the parameter popup under the title.
		titleClickArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The up arrow is set first. Dismissing a popup that is already showing runs the
				// dismiss listener, so the show call below always starts from a closed popup.
				titleInfo.setImageDrawable(getResources().getDrawable(
						R.drawable.tubiao_titleinfo_img_up));
				if (pwMyPopWindow != null) {
					pwMyPopWindow.dismiss();
				}
				// 使下拉式列表框在标题栏下显示
				pwMyPopWindow.showAsDropDown(powerTitle, -36, 0);
			}
		});

		// Swaps the title area's background between pressed and unpressed while the finger is
		// down.
		titleClickArea.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					titleClickArea
							.setBackgroundResource(R.drawable.invertor_chart_title_select_area_press);

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					titleClickArea
							.setBackgroundResource(R.drawable.invertor_chart_title_select_area_unpress);
				}
				// Returning false leaves the event unconsumed, so the click listener above still
				// receives the click.
				return false;
			}
		});

		// The refresh button reloads the rows and redraws the current parameter. It also starts
		// the ticker that hides the spinner again.
		updateBtn
				.setOnClickListener(new OffLineGraphActivity.UpdateBtnOnClickListener());

		// Rows of the common list open the parameter, inverter list, device info and model select
		// pages.
		side_menu_list_common
				.setOnItemClickListener(new OffLineGraphActivity.SideMenuListOnItemClickListener());

		side_menu_list_operate
				.setOnItemClickListener(new OffLineGraphActivity.SideMenuOperateListOnItemClickListener());

		// Must come before initChart, which queries through mgr.
		mgr = new DBManager(this);
		// The inverter whose history is charted. querycurrentinverter must return a bean, because
		// its fields are read on the next line.
		selectInverter = mgr.querycurrentinverter();
		System.out.println("结果为：" + selectInverter.gatewaySN + selectInverter.sn);
		// initChart replaces mDataset and mRenderer, so the chart view has to be built after it. A
		// view built earlier would hold the discarded objects, and later redraws would not reach
		// it.
		initChart();
		// Built with the application context and the dataset and renderer that initChart has just
		// filled.
		mChartView = ChartFactory.getLineChartView(getApplicationContext(), mDataset,
				mRenderer);
		// The chart fills the container's height, while its width wraps the chart content.
		layout.addView(mChartView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));

		// The gateway number shown in the side menu comes from querycurrentinvertor_local, a
		// different query from the one that set selectInverter.
		sidemenu_invertor_gatewaySn.setText(mgr
				.querycurrentinvertor_local().gatewaySN);

		// Must run before the next statement: parentControl assigns sideMenu from content_view and
		// uses pwMyPopWindow_more built above.
		parentControl();

		sideMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens or closes the side menu through the scroll view.
				scrollView.clickMenuBtn();
			}
		});

		// set left area color
		View left_view = new View(this);
		// Transparent placeholder used as the first child. Together with content_view it forms the
		// two views handed to the scroll view.
		left_view.setBackgroundColor(Color.TRANSPARENT);

		View[] children = new View[] { left_view, content_view };

		// Hands both children, the menu-button size callback and the menu container to the scroll
		// view, after content_view is fully set up.
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(
				sideMenu), ly_menu);
		scrollView.setMenuBtn(sideMenu);
	}

	/**
	 * Wires the bottom tab bar whose fields come from OffLineCommonActivity. InitView calls it
	 * after both popups exist, because the more tab opens pwMyPopWindow_more.
	 */
	private void parentControl() {

		// Fills density before the tab views are set up.
		getDensity();

		// side menu
		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		// Shows a pressed background on the side-menu button while touched. Returning false keeps
		// the click listener set in InitView working.
		sideMenu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
					System.out.println("down");
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					System.out.println("up");
					// Resource id 0 removes the background again when the finger lifts.
					sideMenu.setBackgroundResource(0);
				}
				return false;
			}
		});

		// tubiao
		tubiao = (LinearLayout) content_view.findViewById(R.id.tubiao_ly);
		// The chart tab starts highlighted, because this page is the chart tab.
		tubiao.setBackgroundResource(R.drawable.common_buttom_press);
		// Touch handling for the chart, alarm and connect tabs comes from listener fields of the
		// superclass.
		tubiao.setOnTouchListener(viewPowerOut);

		// alarm
		alarm = (LinearLayout) content_view.findViewById(R.id.alarm_ly);
		alarm.setOnTouchListener(viewAlarm);

		// connect
		connect = (LinearLayout) content_view.findViewById(R.id.connect_ly);
		connect.setOnTouchListener(viewConnect);

		// more
		more = (LinearLayout) content_view.findViewById(R.id.more_ly);
		// The more tab toggles its popup. While the popup is open, the highlight moves from the
		// chart tab to the more tab.
		more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				} else {
					pwMyPopWindow_more.showAsDropDown(more);
					// Clears the chart tab's pressed background before the more tab takes it, so
					// only one tab looks pressed.
					tubiao.setBackgroundResource(0);
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
		});

		// Closing the more popup in any way moves the highlight back to the chart tab.
		pwMyPopWindow_more
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						tubiao.setBackgroundResource(R.drawable.common_buttom_press);
						more.setBackgroundResource(0);
					}
				});

	}

	/**
	 * Reads the default display's metrics into density. A 240 dpi screen gives 240 / 160 = 1.5.
	 */
	private void getDensity() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
	}

	/**
	 * 初始化列表数据
	 */
	private void iniData() {
		// Ten rows in display order, and a row's position is the index used by cur_pos and the
		// click listener. Each label comes from a string resource, so its text follows the device
		// language. The popup listener compares it with fixed Chinese and English texts.
		moreList = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.t_e));
		moreList.add(map);

		map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.chart_first_title));
		moreList.add(map);

		map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.d_i_c_p_1));
		moreList.add(map);

		map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.a_o_v_r));
		moreList.add(map);

		map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.a_o_c_r));
		moreList.add(map);

		map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.a_o_p_r));
		moreList.add(map);

		map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.a_o_f));
		moreList.add(map);

		map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.t));
		moreList.add(map);

		map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.d_i_v_pv2));
		moreList.add(map);

		map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.d_i_c_pv2));
		moreList.add(map);

	}

	private void iniData_more() {
		// Two rows, each with a label and an icon.
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key",
				getResources().getString(R.string.more_income_text));
		// The drawable id is stored as a decimal string. SimpleAdapter parses such a string back
		// to a resource id when it binds an ImageView.
		map.put("img", String.valueOf(R.drawable.income));
		moreList_more.add(map);

		map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(
				R.string.more_CO2_savings_text));
		map.put("img", String.valueOf(R.drawable.co2));

		moreList_more.add(map);
	}

	/**
	 * OnItemClickListener
	 */
	public class SideMenuOperateListOnItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Only the first row reacts and opens OffLineSettingActivity. Other positions do
			// nothing.
			if (position == 0) {
				startActivity(new Intent(OffLineGraphActivity.this,
						OffLineSettingActivity.class));
			}

		}
	}

	/**
	 * Builds the parameter-selection popup. Each row click closes the popup, updates the header
	 * texts and unit, sets chartParam, and redraws the chart from ivtlist.
	 */
	private void iniPopupWindow() {
		// 这里定义一个布局的插入器，用来加载需要显示的布局
		LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		// The popup layout is inflated with no parent, because the PopupWindow hosts it.
		View customView = mLayoutInflater.inflate(R.layout.task_detail_popupwindow, null);
		// The list inside the popup, filled by MyTitlePopAdapter.
		lvPopupList = (ListView) customView.findViewById(R.id.lv_popup_list);
		//监听滑动内容改变的缓存
		lvPopupList.setCacheColorHint(Color.TRANSPARENT);
		// Created without a size. The width and height are set at the end, after the list has been
		// measured.
		pwMyPopWindow = new PopupWindow(customView);
		//获得焦点
		pwMyPopWindow.setFocusable(true);
		//View图像，适配中间
		lvPopupList.setAdapter(new MyTitlePopAdapter(getApplicationContext()));
		//列表，是能多选，还是单选等
		lvPopupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		//根据一个点击的监听
		lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismisses before the empty-list check, so the popup closes even when there is
				// nothing to draw.
				pwMyPopWindow.dismiss();
				// With no readings today the chart stays as it is, empty.
				if (ivtlist.size() == 0) {
					return;
				}
				// Remembered for MyTitlePopAdapter, which highlights this row the next time the
				// list draws its rows.
				cur_pos = position;//赋值给前面
				//得到点击当前项
				paramText.setText(moreList.get(position).get("share_key"));
				// Each branch matches the label against both its Chinese and its English wording.
				// If a label matches no branch, the click only closes the popup and updates
				// cur_pos and paramText. The chart, unit and chartParam keep their previous values.
				if (("温度").equals(moreList.get(position).get("share_key")) || ("Temperature").equals(moreList.get(position).get("share_key"))) {

					// Temperature is the only branch that shows the full label in powerTitle. The
					// others show a shortened form with "...". currentInvter already holds the
					// last row of ivtlist here, because it is set to the last row whenever the
					// list is loaded non-empty.
					powerTitle.setText(moreList.get(position).get("share_key"));
					value.setText(currentInvter.temperature);
					// The header unit is a degree sign followed by C.
					danwei.setText("\u00b0C");
					// chartParam "temp" makes the next refresh click redraw temperature.
					chartParam = "temp";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						// Only the total-energy branch fills the sum text, so it is blanked here.
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getTemperature();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						// invalidate only schedules a redraw. Drawing runs on the UI thread after
						// this listener returns, so it shows the points added below, not the empty
						// series.
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							// Same hour conversion as initChart: "13:45" becomes 13 + 45/60 =
							// 13.75.
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						// Same hour range as initChart: the first row's hour up to one past the
						// last row's hour.
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						// Temperature scale: a hottest reading of 40 gives a y top of 48.
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineTemp(ivtlist) * 1.2);
						// The axis title uses the single degree-Celsius sign, while the header
						// unit uses a degree sign and a C.
						mRenderer.setYTitle("\u2103");

						// Labels are added at whole-hour x values, from i_start up to i_end - 1.
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}
						mRenderer.setXLabels(0);

						// Points are added in list order and x is not re-sorted, so the line joins
						// the records in the order ivtlist holds them.
						for (double[] point : xyValues) {
							double x = point[0];
							double y = point[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("累计能量").equals(moreList.get(position).get("share_key")) || ("Total Energy").equals(moreList.get(position).get("share_key"))) {

					// The title shows the label as shortened by SpliteStringByByteNum with a limit
					// of 10, followed by "...".
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					// Same MWh rule as initChart: "25000" shows 25.0, because the double quotient
					// is turned into text.
					if (Double.parseDouble(currentInvter.eTotal) > 10000) {
						value.setText("" + Double.parseDouble(currentInvter.eTotal) / 1000);
						danwei.setText("MWh");
					}

					else {
						value.setText(currentInvter.eTotal);
						danwei.setText("KWh");
					}
					// "te" makes the next refresh redraw total energy.
					chartParam = "te";
					if (ivtlist.size() > 0) {
						currentInvter = ivtlist.get(ivtlist.size() - 1);
						// The sum text is filled again only in this branch, after the other
						// branches blanked it.
						sum.setText("∑:" + currentInvter.eTotal + "KWh");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).geteTotal();
							time[i] = ivtlist.get(i).getHistoryTime();
						}

						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						// Clearing after the arrays are built gives the same result as clearing
						// first, since the whole listener runs in one UI-thread call.
						mCurrentSeries.clear();
						mChartView.invalidate();
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						// Uses the total-energy maximum, the same scale as initChart.
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineEtotal(ivtlist) * 1.2);
						// Same axis title as initChart.
						mRenderer.setYTitle("KWh");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] point : xyValues) {
							double x = point[0];
							double y = point[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("直流输入电压DC1").equals(moreList.get(position).get("share_key")) || ("DC Input Voltage DC1").equals(moreList.get(position).get("share_key"))) {

					// DC input 1 voltage: vPv1 with unit V. Its code is "divp1", the value the
					// refresh click tests for this reading.
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.vPv1);
					danwei.setText("V");
					chartParam = "divp1";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							// Each row's vPv1 string becomes a y value. parseDouble throws if a
							// row holds text that is not a number.
							data[i] = ivtlist.get(i).getvPv1();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						// The y top is 1.2 times GetListMax's largest vPv1 value.
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineVpv1(ivtlist) * 1.2);
						mRenderer.setYTitle("V");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] point : xyValues) {
							double x = point[0];
							double y = point[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("直流输入电流DC1").equals(moreList.get(position).get("share_key")) || ("DC Input Current DC1").equals(moreList.get(position).get("share_key"))) {

					// DC input 1 current: iPv1 with unit A, code "dicp1".
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.iPv1);
					danwei.setText("A");
					chartParam = "dicp1";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getiPv1();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						// A largest iPv1 of 8.5 gives a y top of 10.2.
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineiPv1(ivtlist) * 1.2);
						mRenderer.setYTitle("A");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] point : xyValues) {
							double x = point[0];
							double y = point[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出电压").equals(moreList.get(position).get("share_key")) || ("AC Output Voltage").equals(moreList.get(position).get("share_key"))) {

					// AC output voltage: vac1 with unit V, code "aovr".
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.vac1);
					danwei.setText("V");
					chartParam = "aovr";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getVac1();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						// The y top is 1.2 times the largest vac1 value.
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineVac1(ivtlist) * 1.2);
						mRenderer.setYTitle("V");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] point : xyValues) {
							double x = point[0];
							double y = point[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出电流").equals(moreList.get(position).get("share_key")) || ("AC Output Current").equals(moreList.get(position).get("share_key"))) {

					// AC output current: iac1 with unit A, code "aocr".
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.iac1);
					danwei.setText("A");
					chartParam = "aocr";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getIac1();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						// The y top is 1.2 times the largest iac1 value.
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineIac1(ivtlist) * 1.2);
						mRenderer.setYTitle("A");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] point : xyValues) {
							double x = point[0];
							double y = point[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出功率").equals(moreList.get(position).get("share_key")) || ("AC Output Power").equals(moreList.get(position).get("share_key"))) {

					//交流输出功率
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					// AC output power, code "aopr". It is the first of three power branches that
					// divide pac by 1000 and label the result KW.
					powerTitle.setText(s.splitIt() + "...");
					// pac1 "2350" divided by 1000 shows 2.35 KW.
					value.setText(String.valueOf(Double.parseDouble(currentInvter.pac1) / 1000));
					danwei.setText("KW");
					chartParam = "aopr";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							// Chart values get the same division as the header, so the curve and
							// the header use the same scale.
							data[i] = String.valueOf(Double.parseDouble(ivtlist.get(i).getPac1()) / 1000);
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						// The y top is 1.2 times the value from CalculationMaxOffLinePac1 for
						// these rows.
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLinePac1(ivtlist) * 1.2);
						mRenderer.setYTitle("KW");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] point : xyValues) {
							double x = point[0];
							double y = point[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出频率").equals(moreList.get(position).get("share_key")) || ("AC Output Frequency").equals(moreList.get(position).get("share_key"))) {

					// AC output frequency: fac with unit text "HZ", code "aof".
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.fac);
					danwei.setText("HZ");
					chartParam = "aof";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getFac();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						// A largest fac of 50.1 gives a y top of about 60.1.
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineFac(ivtlist) * 1.2);
						mRenderer.setYTitle("HZ");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] point : xyValues) {
							double x = point[0];
							double y = point[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("直流输入电压DC2").equals(moreList.get(position).get("share_key")) || ("DC Input Voltage DC2").equals(moreList.get(position).get("share_key"))) {

					// DC input 2 voltage: vPv2 with unit V, code "divpv2". Like every branch here,
					// it is reached only when one of moreList's resource labels equals one of the
					// two texts it tests.
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.vPv2);
					danwei.setText("V");
					chartParam = "divpv2";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getvPv2();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						// The y top is 1.2 times the largest vPv2 value.
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLinevPv2(ivtlist) * 1.2);
						mRenderer.setYTitle("V");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] point : xyValues) {
							double x = point[0];
							double y = point[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("直流输入电流DC2").equals(moreList.get(position).get("share_key")) || ("DC Input Current DC2").equals(moreList.get(position).get("share_key"))) {

					// DC input 2 current: iPv2 with unit A, code "dicpv2".
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.iPv2);
					danwei.setText("A");
					chartParam = "dicpv2";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getiPv2();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						// The y top is 1.2 times the largest iPv2 value.
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineiPv2(ivtlist) * 1.2);
						mRenderer.setYTitle("A");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] point : xyValues) {
							double x = point[0];
							double y = point[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("直流输入电压PV3").equals(moreList.get(position).get("share_key")) || ("DC Input Voltage PV3").equals(moreList.get(position).get("share_key"))) {

					// PV3 input voltage: vPv3 with unit V, code "divpv3".
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.vPv3);
					danwei.setText("V");
					chartParam = "divpv3";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getvPv3();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						// The y top is 1.2 times the largest vPv3 value.
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLinevPv3(ivtlist) * 1.2);
						mRenderer.setYTitle("V");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] point : xyValues) {
							double x = point[0];
							double y = point[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("直流输入电流PV3").equals(moreList.get(position).get("share_key")) || ("DC Input Current PV3").equals(moreList.get(position).get("share_key"))) {

					// PV3 input current: iPv3 with unit A, code "dicpv3".
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.iPv3);
					danwei.setText("A");
					chartParam = "dicpv3";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getiPv3();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						// The y top is 1.2 times the largest iPv3 value.
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineiPv3(ivtlist) * 1.2);
						mRenderer.setYTitle("A");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] point : xyValues) {
							double x = point[0];
							double y = point[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出电压S").equals(moreList.get(position).get("share_key")) || ("AC Output Voltage S").equals(moreList.get(position).get("share_key"))) {

					// AC output voltage S: vac2 with unit V, code "aovs".
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.vac2);
					danwei.setText("V");
					chartParam = "aovs";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getVac2();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						// The y top is 1.2 times the largest vac2 value.
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineVac2(ivtlist) * 1.2);
						mRenderer.setYTitle("V");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] point : xyValues) {
							double x = point[0];
							double y = point[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出电流S").equals(moreList.get(position).get("share_key")) || ("AC Output Current S").equals(moreList.get(position).get("share_key"))) {

					// AC output current S: iac2 with unit A, code "aocs".
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.iac2);
					danwei.setText("A");
					chartParam = "aocs";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getIac2();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						// The y top is 1.2 times the largest iac2 value.
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineIac2(ivtlist) * 1.2);
						mRenderer.setYTitle("A");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] point : xyValues) {
							double x = point[0];
							double y = point[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出功率S").equals(moreList.get(position).get("share_key")) || ("AC Output Power S").equals(moreList.get(position).get("share_key"))) {

					//交流输出功率
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					// AC output power S: pac2 divided by 1000 and shown in KW, code "aops".
					powerTitle.setText(s.splitIt() + "...");
					value.setText(String.valueOf(Double.parseDouble(currentInvter.pac2) / 1000));
					danwei.setText("KW");
					chartParam = "aops";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							// A pac2 of "1800" is stored as "1.8" and parsed back to 1.8 for the
							// point.
							data[i] = String.valueOf(Double.parseDouble(ivtlist.get(i).getPac2()) / 1000);
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						// The y top is 1.2 times the value from CalculationMaxOffLinePac2.
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLinePac2(ivtlist) * 1.2);
						mRenderer.setYTitle("KW");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] point : xyValues) {
							double x = point[0];
							double y = point[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出电压T").equals(moreList.get(position).get("share_key")) || ("AC Output Voltage T").equals(moreList.get(position).get("share_key"))) {

					// AC output voltage T: vac3 with unit V, code "aovt".
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.vac3);
					danwei.setText("V");
					chartParam = "aovt";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getVac3();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						// The y top is 1.2 times the largest vac3 value.
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineVac3(ivtlist) * 1.2);
						mRenderer.setYTitle("V");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] point : xyValues) {
							double x = point[0];
							double y = point[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出电流T").equals(moreList.get(position).get("share_key")) || ("AC Output Current T").equals(moreList.get(position).get("share_key"))) {

					// AC output current T: iac3 with unit A, code "aoct".
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.iac3);
					danwei.setText("A");
					chartParam = "aoct";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getIac3();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						// The y top is 1.2 times the largest iac3 value.
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineIac3(ivtlist) * 1.2);
						mRenderer.setYTitle("A");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] point : xyValues) {
							double x = point[0];
							double y = point[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出功率T").equals(moreList.get(position).get("share_key")) || ("AC Output Power T").equals(moreList.get(position).get("share_key"))) {

					//交流输出功率
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					// AC output power T: pac3 divided by 1000 and shown in KW, code "aopt".
					powerTitle.setText(s.splitIt() + "...");
					// String concatenation gives the same text as String.valueOf: "3000" shows
					// "3.0".
					value.setText(""+Double.parseDouble(currentInvter.pac3)/1000);
					danwei.setText("KW");
					chartParam = "aopt";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = "" + Double.parseDouble(ivtlist.get(i).getPac3()) / 1000;
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						// The y top is 1.2 times the value from CalculationMaxOffLinePac3.
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLinePac3(ivtlist) * 1.2);
						mRenderer.setYTitle("KW");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] point : xyValues) {
							double x = point[0];
							double y = point[1];
							mCurrentSeries.add(x, y);
						}
					}

				}

			}
		});
		//测量 
		lvPopupList.measure(0, 0);
		// 设置显示的宽高
		pwMyPopWindow.setWidth(lvPopupList.getMeasuredWidth() + 82);
		// measure(0, 0) measures the list with no size limit in either direction. The popup is
		// then the measured width plus 82 and twice the measured height plus 115: a 200 by 40
		// measurement gives 282 by 195.
		pwMyPopWindow.setHeight(lvPopupList.getMeasuredHeight() * 2 + 115);
		// Older Android releases need a background drawable before a popup reacts to outside
		// touches and the back key.
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.enery_title_pop_up_window_background));
		//setOutsideTouchable
		pwMyPopWindow.setOutsideTouchable(true);
	}

    /**
     * Builds the two-row more popup. It must run after iniData_more, which fills its rows, and
     * before parentControl, whose more tab toggles it.
     */
    private void iniPopupWindow_more() {
        // 获取自定义布局文件task_detail_popupwindow_more.xml的视图
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = mLayoutInflater.inflate(R.layout.task_detail_popupwindow_more, null);
        lvPopupList_more = (ListView) popUpView.findViewById(R.id.lv_popup_list);
        // A transparent cache colour hint keeps the list from drawing a solid colour behind rows
        // while scrolling over the popup background.
        lvPopupList_more.setCacheColorHint(Color.TRANSPARENT);
        // 创建PopupWindow对象
        pwMyPopWindow_more = new PopupWindow(popUpView);

        // Focusable lets the popup take the back key and close on it.
        pwMyPopWindow_more.setFocusable(true);
        // 创建一个自定义的Adapter
        SimpleAdapter listAdapter_more = new SimpleAdapter(getApplicationContext(), moreList_more, R.layout.list_item_popupwindow_more, new String[] { "img",
                "share_key" }, new int[] { R.id.iv_list_item, R.id.tv_list_item });

        // Rows bind img to the icon and share_key to the label.
        lvPopupList_more.setAdapter(listAdapter_more);
        // 设置list view事件监听
        lvPopupList_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 切换弹出窗口的显示状态
                if (pwMyPopWindow_more.isShowing()) {
                    // A row can only be clicked while the popup shows, so this closes it. The
                    // other branch anchors to imageViewMore from the superclass.
                    pwMyPopWindow_more.dismiss();// 关闭
                } else {
                    pwMyPopWindow_more.showAsDropDown(imageViewMore);
                }
                // The list's tag holds the last highlighted row, so its pressed background is
                // cleared before the new row gets it.
                if(parent.getTag()!=null){
                    ((View)parent.getTag()).setBackgroundResource(0);
                }
                parent.setTag(view);
                view.setBackgroundResource(R.drawable.popupwindow_list_press);
                // Positions follow the order of moreList_more: income first, CO2 second.
                if (position == 0) {
                    // 子页面1
                    startActivity(new Intent(getApplicationContext(),OffLineIncomeActivity.class));
                } else if (position == 1) {
                    // 子页面2
                    startActivity(new Intent(getApplicationContext(),OffLineCo2Activity.class));
                }
            }
        });
        // 获取popWindow宽度
        lvPopupList_more.measure(0, 0);
        // Width is the measured width plus 60, and height is twice the measured height plus 30. A
        // measured height of 48 gives 126.
        pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth() + 60);
        // 获取popWindow高度(2项)
        pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight() * 2 + 30);
        pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_background_img));
        pwMyPopWindow_more.setOutsideTouchable(true);

    }

    /**
     * Two back presses within waitTime leave the app. A press at 10000 ms shows the hint and
     * records the time. A press at 11500 ms is 1500 ms later, under 2000, so the app exits. A
     * press at 12500 ms instead would show the hint again.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {

            // 两次按返回键之间的间隔小于waitTime时退出
            long currentTime = System.currentTimeMillis();
            // Compares against the last hint time. The first press always passes, because exitTime
            // starts at 0.
            if ((currentTime - exitTime) >= waitTime) {
                Toast.makeText(this,
                        getResources().getString(R.string.info_exit_text), Toast.LENGTH_SHORT)
                        .show();
                exitTime = currentTime;
            } else {
                // Stops the TCP sending service first if it is running; isServiceRunning comes
                // from the superclass.
                if(isServiceRunning(getApplication(), SendTcpDataService.class.getName())){
                    stopService(new Intent(this, SendTcpDataService.class));
                }
                // Leaves through MyApplication, where this activity registered itself in onResume.
                MyApplication.getInstance().exit();
            }
            // Returning true consumes the back key, so the default handling does not finish this
            // activity on the first press.
            flag = true;
        } else {
            // Other keys get the normal handling.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    /**
     * Maps the four rows of the common side list to pages. Positions beyond 3 do nothing.
     */
    public class SideMenuListOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if(position == 0){
                startActivity(new Intent(OffLineGraphActivity.this,ParameterSetActivity.class));

            }else if(position == 1){
                startActivity(new Intent(OffLineGraphActivity.this,OffLineInvertor_listActivity.class));

            }else if(position == 2){
                startActivity(new Intent(OffLineGraphActivity.this,OffLineSideDeviceInfoActivity.class));

            }else if(position == 3){
                // Row 3 stops the TCP sending service, if running, before opening the model
                // selection page.
                if(isServiceRunning(getApplication(), SendTcpDataService.class.getName())){
                    stopService(new Intent(OffLineGraphActivity.this, SendTcpDataService.class));
                }
                startActivity(new Intent(OffLineGraphActivity.this,SideModelSelectActivity.class));

            }

        }

    }

    /**
     * Feeds moreList to the parameter popup and gives the row at cur_pos the pressed background.
     */
    private class MyTitlePopAdapter extends BaseAdapter{
        private LayoutInflater inflater;

        public MyTitlePopAdapter(Context context) {
            super();
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One row per entry of moreList, ten as iniData builds it.
            return moreList.size();
        }

        @Override
        public Object getItem(int position) {
            return moreList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused. A recycled
            // highlighted row therefore cannot carry its background to another position.
            View view = inflater.inflate(R.layout.detail_chart_title_pop_list, null,false);
            TextView tv = (TextView)view.findViewById(R.id.chart_title_poplist_text);
            tv.setText(moreList.get(position).get("share_key"));
            // Only the row matching cur_pos gets the pressed background. Other rows keep the
            // layout's own background.
            if(position == cur_pos){
                view.setBackgroundResource(R.drawable.popupwindow_list_press);
            }
            return view;
        }
    }

	/**
	 * Handles the refresh button: it shows the spinner, starts the ticker that later hides it,
	 * reloads the rows and redraws the parameter that chartParam names.
	 */
	private class UpdateBtnOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// updateState is set to "Y" just before the test, so the first branch is taken unless the last
			// SendThread still runs: resetting sendState to "b" keeps that one looping, so one runs.
			updateState = "Y";
			sendState = "b";
			// The button gives way to the spinner until the handler's tick puts it back.
			updateBtn.setVisibility(View.INVISIBLE);
			progressBarTitle.setVisibility(View.VISIBLE);
			if (updateState.equals("Y") && (thread == null || !thread.isAlive())) {

				// Each refresh that finds no live ticker starts a new one.
				thread = new Thread(new SendThread());
				thread.start();
			} else if ("a".equals(sendState)) {
				synchronized (this) {
					thread.notify();
				}
			}

			// Loads today's rows of the chosen inverter, as the first load does.
			// The order of this list drives the axis range computed below.
			ivtlist = mgr.queryInverterHisData(selectInverter);
			// With no rows today the chart stays as it is, empty. Else the last row is treated as
			// the current reading.
			if (ivtlist.size() == 0) {
				// The spinner shown above still goes away on the handler's tick, even when this
				// early return skips the redraw.
				return;
			}
			currentInvter = ivtlist.get(ivtlist.size() - 1);
			System.out.println(ivtlist.size() + "***********");
			// chartParam must be non-null before the first click. Each value selects one bean field, one
			// unit, one Y-axis title and one GetListMax method, and an unmatched value leaves the
			// chart unchanged.
			if (chartParam.equals("temp")) {// 温度

				if (ivtlist.size() > 0) {

					// Temperature refresh. It does not touch the sum text, so the blank left by
					// the popup stays.
					sn.setText(currentInvter.sn);
					value.setText(currentInvter.temperature);

					danwei.setText("\u00b0C");
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getTemperature();
						time[i] = ivtlist.get(i).getHistoryTime();

					}

					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						// Dividing by 60.00 gives the same value as dividing by 60 in the popup
						// path: "06:15" becomes 6.25.
						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					// With rows at "10:05" and "10:50", start is 10 and end is 11, so one label,
					// "10:00", covers the whole range.
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}

					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// A hottest reading of 35 gives a y top of 42.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineTemp(ivtlist) * 1.2);// Y轴最大刻度

					// Refresh titles put the unit in brackets, while the popup uses the unit
					// alone.
					mRenderer.setYTitle("[℃]");

					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (chartParam.equals("te")) {// 总发电量

				// Shows eTotal as stored with KWh, without the MWh step of initChart and the
				// popup: "12500" appears as 12500 KWh here.
				value.setText(currentInvter.eTotal);
				danwei.setText("KWh");
				if (ivtlist.size() > 0) {
					// Only the total-energy refresh updates the sum text, using the newest row.
					sum.setText("∑:" + currentInvter.eTotal + "KWh");
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).geteTotal();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					// Cleared after the arrays are built. The redraw still happens after this
					// listener returns, so it shows the new points.
					mCurrentSeries.clear();
					mChartView.invalidate();

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// Same total-energy scale as initChart and the popup.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineEtotal(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[KWh]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (chartParam.equals("divp1")) {// dc输入电压1

				// DC input 1 voltage refresh: vPv1 from the newest row, with axis title "[V]".
				value.setText(currentInvter.vPv1);
				danwei.setText("V");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getvPv1();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// The y top is 1.2 times the largest vPv1 value in the reloaded rows.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineVpv1(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (chartParam.equals("dicp1")) {// dc输入电流1

				// DC input 1 current refresh: iPv1, with axis title "[A]".
				value.setText(currentInvter.iPv1);
				danwei.setText("A");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getiPv1();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// The y top is 1.2 times the largest iPv1 value in the reloaded rows.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineiPv1(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (chartParam.equals("aovr")) {// 交流输出电压R

				// AC output voltage refresh: vac1, with axis title "[V]".
				value.setText(currentInvter.vac1);
				danwei.setText("V");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getVac1();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// The y top is 1.2 times the largest vac1 value.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineVac1(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (chartParam.equals("aocr")) {// 交流输出R相

				// AC output current refresh: iac1, with axis title "[A]".
				value.setText(currentInvter.iac1);
				danwei.setText("A");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getIac1();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// The y top is 1.2 times the largest iac1 value.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineIac1(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (chartParam.equals("aopr")) {// 交流输出有功功率R相

				// AC output power refresh: pac1 divided by 1000 in the header and in every point,
				// shown in KW. A pac1 of "4200" shows 4.2.
				value.setText(String.valueOf(Double.parseDouble(currentInvter.pac1) / 1000));
				danwei.setText("KW");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = String.valueOf(Double.parseDouble(ivtlist.get(i).getPac1()) / 1000);
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// The y top is 1.2 times the value from CalculationMaxOffLinePac1.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLinePac1(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[KW]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (chartParam.equals("aof")) {// 交流频率

				// AC frequency refresh: fac, with unit "HZ" and axis title "[HZ]".
				value.setText(currentInvter.fac);
				danwei.setText("HZ");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getFac();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// The y top is 1.2 times the largest fac value.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineFac(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[HZ]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (chartParam.equals("divpv2")) {// DC输入电压2

				// DC input 2 voltage refresh: vPv2, with axis title "[V]".
				value.setText(currentInvter.vPv2);
				danwei.setText("V");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getvPv2();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// The y top is 1.2 times the largest vPv2 value.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLinevPv2(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (chartParam.equals("dicpv2")) {// DC输入电流2

				// DC input 2 current refresh: iPv2, with axis title "[A]".
				value.setText(currentInvter.iPv2);
				danwei.setText("A");

				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getiPv2();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// The y top is 1.2 times the largest iPv2 value.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineiPv2(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (chartParam.equals("divpv3")) {// DC输入电压3

				// PV3 voltage refresh: vPv3, with axis title "[V]".
				value.setText(currentInvter.vPv3);
				danwei.setText("V");

				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getvPv3();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// The y top is 1.2 times the largest vPv3 value.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLinevPv3(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (chartParam.equals("dicpv3")) {// DC输入电流3

				// PV3 current refresh: iPv3, with axis title "[A]".
				value.setText(currentInvter.iPv3);
				danwei.setText("A");

				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getiPv3();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// The y top is 1.2 times the largest iPv3 value.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineiPv3(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (chartParam.equals("aovs")) {// 交流输出电压S

				// AC output voltage S refresh: vac2, with axis title "[V]".
				value.setText(currentInvter.vac2);
				danwei.setText("V");

				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getVac2();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// The y top is 1.2 times the largest vac2 value.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineVac2(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (chartParam.equals("aocs")) {// 交流输出电流S

				// AC output current S refresh: iac2, with axis title "[A]".
				value.setText(currentInvter.iac2);
				danwei.setText("A");

				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getIac2();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// The y top is 1.2 times the largest iac2 value.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineIac2(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (chartParam.equals("aops")) {// 交流输出有功功率S相

				// AC output power S refresh: pac2 divided by 1000 and shown in KW.
				value.setText(String.valueOf(Double.parseDouble(currentInvter.pac2) / 1000));
				danwei.setText("KW");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = String.valueOf(Double.parseDouble(ivtlist.get(i).getPac2()) / 1000);
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// The y top is 1.2 times the value from CalculationMaxOffLinePac2.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLinePac2(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[KW]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (chartParam.equals("aovt")) {// 交流输出电压T

				// AC output voltage T refresh: vac3, with axis title "[V]".
				value.setText(currentInvter.vac3);
				danwei.setText("V");

				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getVac3();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// The y top is 1.2 times the largest vac3 value.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineVac3(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (chartParam.equals("aoct")) {// 交流输出电流T

				// AC output current T refresh: iac3, with axis title "[A]".
				value.setText(currentInvter.iac3);
				danwei.setText("A");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getIac3();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// The y top is 1.2 times the largest iac3 value.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineIac3(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (chartParam.equals("aopt")) {// 交流输出有功功率T相

				// AC output power T refresh: pac3 divided by 1000 and shown in KW. This is the
				// last code tested; any other chartParam leaves the chart as it was.
				value.setText(String.valueOf(Double.parseDouble(currentInvter.pac3) / 1000));
				danwei.setText("KW");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = String.valueOf(Double.parseDouble(ivtlist.get(i).getPac3()) / 1000);
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// The y top is 1.2 times the value from CalculationMaxOffLinePac3.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLinePac3(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[KW]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			}
		}
	}

	/**
	 * Background ticker. Every two seconds it sends the message code held in what to handler, for
	 * as long as sendState stays "b".
	 */
	private class SendThread implements Runnable {
		/**
		 * Runs on its own thread, started by the refresh click, and touches no views itself.
		 */
		public void run() {
			// The condition is checked only before each sleep. Changing sendState therefore stops the
			// loop after at most one more sleep and send.
			while ("b".equals(sendState)) {
				System.out.println("fa song shu ju");
				try {
					// Waits two seconds before each send, so the spinner stays up for about that
					// long after a click.
					Thread.sleep(2000);// 线程暂停2秒，单位毫秒
				} catch (InterruptedException e) {
					// An interrupt is only printed and the loop goes on. Interrupting the thread
					// does not stop it; only changing sendState does.
					e.printStackTrace();
				}
				// Posts the message to the UI thread's queue. There, case 0 restores the button
				// and sets sendState to "a", which ends this loop at its next check.
				handler.sendEmptyMessage(what);// 发送消息
			}
		}
	}

}
