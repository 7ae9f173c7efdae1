package com.jl.offline.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jinlang.ginlongweb.R;
import com.jl.dbutil.DBManager;
import com.jl.entity.InvertorBean;
import com.jl.entity.ParamBean;
import com.jl.online.activity.MyApplication;
import com.jl.scrollview.OffLineMenuHorizontalScrollView;
import com.jl.scrollview.OffLineSizeCallBackForMenu;
import com.jl.util.GetListMax;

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
	private View content_view;
	private LayoutInflater layoutInflater;
	private GraphicalView mChartView;
	private View menu_view;
	private TextView powerTitle;
	private ProgressBar progressBarTitle;
	private ImageButton updateBtn;
	private ImageView titleInfo;
	private ListView side_menu_list_common;
	private ListView side_menu_list_operate;
	private TextView paramText;
	private ListView lvPopupList; // 菜单列表的控制器
	private ListView lvPopupList_more;
	private TextView dateTextview;

	private PopupWindow pwMyPopWindow;
	private PopupWindow pwMyPopWindow_more;
	private TextView sidemenu_invertor_gatewaySn;

	private LinearLayout titleClickArea;
	private LinearLayout layout;

	private GestureDetector gestureDetector;
	private int distance;

	private TextView value;
	private TextView danwei;
	private DBManager mgr;
	private List<InvertorBean> ivtlist;
	private InvertorBean selectInvertor;
	private InvertorBean currentInvter;
	private TextView sn;
	private TextView sum;
	private String flag;
	private ParamBean paramBean;
	private ViewTreeObserver viewTreeObserver;
	int cur_pos = 0;
	private boolean hasMeasured = false;
	private boolean isScrolling = false;
	private double[][] xyValues = { { 0.0, 0.0 } };
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYSeries mCurrentSeries;
	/**
	 * The current series renderer for the main dataset
	 * */
	private XYSeriesRenderer mCurrentRenderer;
	/**
	 * The main chart renderer
	 */
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

	private TextView t;

	public Thread thread;

	private InvertorBean selectInverter;

	private int window_windth;

	private LinearLayout ly_menu;

	private OffLineMenuHorizontalScrollView scrollView;

	private float density = 0;

	ArrayList<Map<String, String>> moreList;
	List<Map<String, String>> moreList_more;

	private int NUM_OF_VISIBLE_LIST_ROWS = 4;

	private long exitTime = 0;
	private long waitTime = 2000;

	// what 0: show the update button again and hide the progress bar
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				updateBtn.setVisibility(View.VISIBLE);
				progressBarTitle.setVisibility(View.INVISIBLE);
				num1 = "a";
				num = "";
				break;
			default:
				break;
			}
		}
	};
	int what = 0;
	String num1 = "b";
	String num = "";

	/**
	 * Only sets window flags. setContentView runs later in onResume, so requestWindowFeature here
	 * still comes before content is set, as the platform requires.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Inflates and wires the whole page on every resume, so each return to this screen rebuilds
	 * the views and reruns the database queries.
	 */
	protected void onResume() {
		layoutInflater = LayoutInflater.from(this);
		setContentView(layoutInflater.inflate(R.layout.offline_menu_scroll_view,
				null));
		InitView();
		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}

	/**
	 * Generates the chart
	 */
	private void initChart() {
		// To set the chart for a new series, and add the series to the dataset
		XYSeries series = new XYSeries(" ");
		mDataset.addSeries(series);
		mCurrentSeries = series;
		XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
		seriesRenderer.setColor(Color.BLUE); // 设置颜色
		seriesRenderer.setFillBelowLine(true);
		seriesRenderer.setFillBelowLineColor(Color.BLUE);
		seriesRenderer.setPointStyle(PointStyle.POINT); // 设置点形状
		seriesRenderer.setLineWidth(3); // 设置线宽
		mRenderer.addSeriesRenderer(seriesRenderer);
		// initialise chart
		mRenderer.setShowGrid(true); // 设置是否显示网格
		mRenderer.setAxesColor(Color.BLACK); // 轴的颜色
		mRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));// 边框的颜色
		mRenderer.setBackgroundColor(0); // 背景色
		mRenderer.setXLabelsAlign(Align.CENTER);
		mRenderer.setYLabelsAlign(Align.RIGHT);
		mRenderer.setShowLegend(false);
		mRenderer.setPanEnabled(false, false);// 禁用图表拖动
		mRenderer.setZoomEnabled(false, false);// 禁用放大操作
		// set text size
		mRenderer.setLabelsTextSize(15); // 轴线文字的大小
		mRenderer.setLabelsColor(Color.BLACK); // 标签的颜色
		mRenderer.setInScroll(true);
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));// 网格的颜色

		mCurrentRenderer = seriesRenderer;

		// Reads the recorded history of selectInverter, so mgr and selectInverter must be set
		// before this runs. If the query returns no records, the summary fields keep their text
		// and the series stays empty.
		flag = "te";
		// 获得逆变器数据
		ivtlist = mgr.queryInverterHisData(selectInverter);
		if (ivtlist.size() > 0) {

			// The last record supplies the total shown in the header.
			currentInvter = ivtlist.get(ivtlist.size() - 1);
			sum.setText("∑:" + currentInvter.eTotal + "KWh");
			sn.setText(currentInvter.sn);
			// Totals above 10000 KWh are shown in MWh. For example, 12500 is shown as 12.5 MWh. A
			// non-numeric eTotal throws NumberFormatException here.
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
			String[] time = new String[ivtlist.size()];
			for (int i = 0; i < ivtlist.size(); i++) {
				data[i] = ivtlist.get(i).geteTotal();
				time[i] = ivtlist.get(i).getHistoryTime();
			}

			// 定义曲线坐标点
			double[][] xyValues = new double[time.length][2];
			double[] xValue = new double[time.length];
				// Turns "H:mm" into fractional hours, so "13:30" becomes 13 + 30/60 = 13.5. A time
				// with no ':' throws ArrayIndexOutOfBoundsException.
				for (int i = 0; i < time.length; i++) {
					String[] t = time[i].split(":");
					double fen = Double.parseDouble(t[1])/60;
					System.out.println(t[0]);
					double shi = Double.parseDouble(t[0]);
					double xdata = fen+shi;
					xValue[i]=xdata;
				}
				
			
			double[] yValue = new double[data.length];
			for (int j = 0; j < yValue.length; j++) {
				yValue[j] = Double.parseDouble(data[j]);
			}

			for (int i = 0; i < xValue.length; i++) {
				xyValues[i][0] = xValue[i];
				xyValues[i][1] = yValue[i];
			}
			mCurrentSeries.clear();

			// 设置x坐标
			int start = Integer.parseInt(ivtlist.get(0).getHistoryTime()
					.split(":")[0]);
			int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
					.getHistoryTime().split(":")[0]) + 1;
			int space = end - start;
			String[] xS = new String[space];
			for (int i = 0; i < xS.length; i++) {
				xS[i] = start+i+":00";
			}

			mRenderer.setXAxisMin(start);
			mRenderer.setXAxisMax(end);
			mRenderer.setYAxisMin(0);
			// Leaves 20% headroom above the largest total, so a maximum of 50 gives an axis top of
			// 60.
			mRenderer.setYAxisMax((new GetListMax().CalculationMaxOffLineEtotal(
					ivtlist)*1.2));
			mRenderer.setYTitle("KWh");

			// xS is indexed from zero, so i - start maps hour 8 to xS[0] in the example above.
			for (int i = start; i < end; i++) {
				System.out.println(i);
				mRenderer.addXTextLabel(i, xS[i-start]);
			}
			// Hides the numeric x labels so only the hour text labels are drawn.
			mRenderer.setXLabels(0);

			// 添加曲线坐标点
			for (int i = 0; i < xyValues.length; i++) {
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

		// The scroll view and ly_menu come from the activity layout. Everything else on the page
		// comes from content_view, which is inflated separately and only attached through
		// scrollView.initViews.
		scrollView = (OffLineMenuHorizontalScrollView) this
				.findViewById(R.id.scrollView);
		// menu
		ly_menu = (LinearLayout) this.findViewById(R.id.ly_menu);
		// body
		content_view = layoutInflater.inflate(R.layout.offline_graph_page, null);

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

		dateTextview = (TextView) content_view.findViewById(R.id.date_tv);
		
		
		titleClickArea = (LinearLayout) content_view
				.findViewById(R.id.titleClickArea);
		dateTextview.setText(new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date()));
		value = (TextView) content_view.findViewById(R.id.value);
		layout = (LinearLayout) content_view.findViewById(R.id.chart);
		//The menu on the screen. gatewayID
		sidemenu_invertor_gatewaySn = (TextView) super
				.findViewById(R.id.sidemenu_invertor_gatewaySn);

		danwei = (TextView) content_view.findViewById(R.id.danwei);
		sn = (TextView) content_view.findViewById(R.id.sn);
		sum = (TextView) content_view.findViewById(R.id.sum);

		side_menu_list_common = (ListView) findViewById(R.id.common_use_list);
		side_menu_list_operate = (ListView) findViewById(R.id.operate_list);
		side_menu_list_common.setAdapter(new SimpleAdapter(this, getData(),
				R.layout.offline_item, new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item })); // 分别与Map中的value值对应

		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(),
				R.layout.offline_item, new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item })); // 分别与Map中的value值对应

		powerTitle.setText(R.string.chart_title);

		/* 准备要添加的数据条目 */
		iniData();
		// more
		iniData_more();
		iniPopupWindow();
		iniPopupWindow_more();

		// Restores the arrow icon that the title click swapped to its up state.
		pwMyPopWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						titleInfo.setImageDrawable(getResources().getDrawable(
								R.drawable.tubiao_titleinfo_img));
					}
				});

		titleClickArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titleInfo.setImageDrawable(getResources().getDrawable(
						R.drawable.tubiao_titleinfo_img_up));
				if (pwMyPopWindow != null) {
					pwMyPopWindow.dismiss();
				}
				// 使下拉式列表框在标题栏下显示
				pwMyPopWindow.showAsDropDown(powerTitle, -36, 0);
			}
		});

		// Returns false so the click listener above still receives the tap after the pressed
		// background is applied.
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
				return false;
			}
		});

		updateBtn
				.setOnClickListener(new OffLineGraphActivity.UpdateBtnOnClickListener());

		side_menu_list_common
				.setOnItemClickListener(new OffLineGraphActivity.SideMenuListOnItemClickListener());

		side_menu_list_operate
				.setOnItemClickListener(new OffLineGraphActivity.SideMenuOperateListOnItemClickListener());

		// Must run before initChart, which reads both mgr and selectInverter.
		mgr = new DBManager(this);
		selectInverter = mgr.querycurrentinverter();
		System.out.println("结果为：" + selectInverter.gatewaySN + selectInverter.sn);
		initChart();
		mChartView = ChartFactory.getLineChartView(getApplicationContext(), mDataset,
				mRenderer);
		layout.addView(mChartView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));

		sidemenu_invertor_gatewaySn.setText(mgr
				.querycurrentinvertor_local().gatewaySN);

		// Assigns sideMenu, tubiao, alarm, connect and more. It must run before sideMenu gets its
		// click listener and before scrollView.initViews below.
		parentControl();

		sideMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();
			}
		});

		// set left area color
		View left_view = new View(this);
		// 00 is 0, which gives a fully transparent background.
		left_view.setBackgroundColor(00);

		// The order matters: the blank left view comes first and the page body second.
		View[] children = new View[] { left_view, content_view };

		scrollView.initViews(children, new OffLineSizeCallBackForMenu(
				sideMenu), ly_menu);
		scrollView.setMenuBtn(sideMenu);
	}

	private void parentControl() {

		getDensity();

		// side menu
		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		// Returns false so the click listener set in InitView still opens the menu.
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
				return false;
			}
		});

		// tubiao
		tubiao = (LinearLayout) content_view.findViewById(R.id.tubiao_ly);
		// The chart tab starts highlighted because this page is the chart.
		tubiao.setBackgroundResource(R.drawable.common_buttom_press);
		tubiao.setOnTouchListener(viewPowerOut);

		// alarm
		alarm = (LinearLayout) content_view.findViewById(R.id.alarm_ly);
		alarm.setOnTouchListener(viewAlarm);

		// connect
		connect = (LinearLayout) content_view.findViewById(R.id.connect_ly);
		connect.setOnTouchListener(viewConnect);

		// more
		more = (LinearLayout) content_view.findViewById(R.id.more_ly);
		more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				} else {
					// Opening the more popup moves the highlight from the chart tab to the more
					// tab. The dismiss listener below moves it back.
					pwMyPopWindow_more.showAsDropDown(more);
					tubiao.setBackgroundResource(0);
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
		});

		pwMyPopWindow_more
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						tubiao.setBackgroundResource(R.drawable.common_buttom_press);
						more.setBackgroundResource(0);
					}
				});

	}

	private void getDensity() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
	}

	/**
	 * 初始化列表数据
	 */
	private void iniData() {
		// The item order here sets each entry's position in the popup list.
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
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key",
				getResources().getString(R.string.more_income_text));
		// The drawable id is stored as a string. SimpleAdapter parses a numeric string bound to an
		// ImageView as an image resource id.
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

			// Only the first entry opens the settings page. Other positions do nothing.
			if (position == 0) {
				Intent intent_url = new Intent(OffLineGraphActivity.this,
						OffLineSettingActivity.class);
				startActivity(intent_url);
			}

		}
	}

}
