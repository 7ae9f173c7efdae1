/*
 * Shows the summary screen for the station saved as current in the local database: live power,
 * daily and total energy, a dial and a daily line chart. Each resume rebuilds the layout, fills
 * the side menus and the "more" popup, reads the user and station through DBManager, and starts a
 * worker thread that fetches station figures and graph points. The worker saves the station's
 * inverter list and posts message 0 to the handler, which hides the loading view and draws
 * everything on the UI thread. The side lists and popup lead to other screens and finish this
 * activity; a second back press within 2000 ms stops the TCP service if it is running and exits.
 */
package com.jl.online.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jinlang.ginlongweb.R;
import com.jl.common.activity.SideModelSelectActivity;
import com.jl.dbutil.DBManager;
import com.jl.entity.PowerStation;
import com.jl.entity.PowerStationInfo;
import com.jl.entity.PowerStationInfoGraph;
import com.jl.entity.User;
import com.jl.httpclient.LogoutHttp;
import com.jl.httpclient.PowerStationInfoDataHttp;
import com.jl.httpclient.PowerStationInfoGraphHttp;
import com.jl.offline.service.SendTcpDataService;
import com.jl.scrollview.MenuHorizontalScrollView;
import com.jl.scrollview.OffLineSizeCallBackForMenu;
import com.jl.util.BigDecimalUtil;
import com.jl.util.Chart;
import com.jl.util.ClockGrapicsView;
import com.jl.util.TimeZoneFormat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * sideMenu, psInfo, enery, deviceInfo, more and imageViewMore are not declared here, so they come
 * from CommonActivity or one of its ancestors.
 */
public class PowerStationInfoActivity extends CommonActivity{
	private LayoutInflater layoutInflater;
	private ListView lvPopupList_more;
	private PopupWindow pwMyPopWindow_more;
	private List<Map<String, String>> moreList_more;// popupWindow数据源--more
	private TextView username_tv;

	private LinearLayout ly_menu;
	private ListView side_menu_list_common,side_menu_list_operate;
	private TextView sideUserNameTv;
	private MenuHorizontalScrollView scrollView;
	private View content_view;
	private TextView pslTitle;
    private TextView currentPower;
    private TextView eTotal;
    private TextView eToday;
    private RelativeLayout clockLy;
    private LinearLayout chartLy;
	/**
	 * Set by getDensity before any dial is built and passed to each ClockGrapicsView, so
	 * getDensity must run before showData.
	 */
	private float density = 0;
	private String userName;
	private String token;
	private String powerstationName;
	private String powerStationId;
	private String moneyType;
	private String timeZone;
	private String lastTime;
	private String nowDate;
	private LinearLayout loadingLy;
	/**
	 * Both chart holders are replaced in showData before each draw, so these initial instances are
	 * never drawn.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
    private GraphicalView mChartView; 
    private TextView efficiencyTv;
    private TextView powerstationNameTv;
    private TextView dateTv;
    private ClockGrapicsView clockView;
    /**
     * Written by the worker thread and read by showData only after message 0 arrives, so the UI
     * thread reads it only once the fetch has finished.
     */
    private List<PowerStationInfoGraph> powerStationInfoGraphList;
    private User userinfo;
    private PowerStation powerStation;
    private DBManager dbManager;
    /**
     * Set by the same worker; when it is null no message is sent and showData never runs.
     */
    private PowerStationInfo powerStationInfo;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
    
    /**
     * The whole view tree is rebuilt and the data fetched again each time the activity comes back
     * to the front. InitView must follow setContentView, because it looks up ids in that layout.
     */
    @Override
	public void onResume() {
    	layoutInflater = LayoutInflater.from(this);
    	setContentView(layoutInflater.inflate(R.layout.online_menu_scroll_view, null));
    	InitView();
    	MyApplication.getInstance().addActivity(this);
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	private void InitView() {
		scrollView = (MenuHorizontalScrollView) findViewById(R.id.scrollView);
		ly_menu = (LinearLayout) findViewById(R.id.ly_menu);
		// 初始化内容区域布局
		content_view = layoutInflater.inflate(R.layout.online_power_station_info, null);

		// 初始化主面板控件
		pslTitle = (TextView) content_view.findViewById(R.id.common_in_title_tv);
		username_tv=(TextView) super.findViewById(R.id.sidemenu_username);
		
		side_menu_list_common=(ListView) findViewById(R.id.common_use_list);
		side_menu_list_operate=(ListView) findViewById(R.id.operate_list);
		currentPower=(TextView)content_view.findViewById(R.id.psi_cucurrent_power_value);
		eTotal=(TextView) content_view.findViewById(R.id.psi_income_value);
		eToday=(TextView) content_view.findViewById(R.id.psi_eTotal_value);
		clockLy=(RelativeLayout) content_view.findViewById(R.id.psi_clock_ly);
		chartLy=(LinearLayout) content_view.findViewById(R.id.psi_chart_ly);
		sideUserNameTv=(TextView) findViewById(R.id.sidemenu_username);
		efficiencyTv=(TextView) content_view.findViewById(R.id.psi_efficiency_tv);
		powerstationNameTv=(TextView)content_view.findViewById(R.id.psi_power_station_name_tv);
		dateTv=(TextView) content_view.findViewById(R.id.psi_date_tv);
		loadingLy=(LinearLayout) content_view.findViewById(R.id.psi_loading_ly);
		// Density must be known before the response arrives and showData builds the dial.
		getDensity();
		pslTitle.setText(R.string.powerstationsinfo_title);
		/******填充左侧面板********/
		side_menu_list_common.setAdapter(new SimpleAdapter(this,  
                getData(),  
                R.layout.common_side_lv_item,  
                new String[] { "img","title" },  
                new int[] { R.id.lv_item, R.id.tv_item })); 
		side_menu_list_operate.setAdapter(new SimpleAdapter(this,  
                getData1(),  
                R.layout.common_side_lv_item,  
                new String[] { "img","title" },  
                new int[] { R.id.lv_item, R.id.tv_item })); 
		// 处理列表点击事件
		side_menu_list_common.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());

		/********end填充左侧面板*******/
		iniData_more();
		iniPopupWindow_more();//初始化popwindow
		// Created once and then reused on later resumes.
		if(dbManager==null){
			dbManager=new DBManager(this);
		}
		// Both lookups must return a row; the getters below are called on them without a null
		// check.
		userinfo=dbManager.querycurrentuserinfo();
		powerStation=dbManager.querycurrentpowerstationinfo();
		userName=userinfo.getUserName();
		// One fixed account name is shown as DEMO in the side menu; any other user name is shown
		// as stored.
		if(userName.equals("demo.account@mail.example")){
			sideUserNameTv.setText("DEMO");
		}else{
			sideUserNameTv.setText(userName);
		}
		token=userinfo.getToken();
		powerstationName=powerStation.getPowerStationName();
		powerStationId=powerStation.getPowerStationId();
		moneyType=powerStation.getMoneyType();
		timeZone=powerStation.getTimeArea();
		lastTime=powerStation.getLastUpdateTime();
		// Appending "000" multiplies the stored number by 1000; for example 1500000000 becomes
		// 1500000000000. The result is formatted for the station's time zone, shown as the date
		// and sent as the graph date.
		nowDate=new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone, lastTime+"000");
		dateTv.setText(nowDate);
		getPowerStationInfoData(userName,powerStationId,token,nowDate,timeZone);
		// parentControl assigns sideMenu, so it must run before the click listener and initViews
		// below use it.
		parentControl();
		sideMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				scrollView.clickMenuBtn();// 点击菜单按钮
			}
		});

		View leftView = new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);
		View[] children = new View[] { leftView, content_view };
		// A transparent placeholder is the first child and the station content the second; the
		// sideMenu button is handed to the scroll view together with ly_menu.
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(sideMenu),ly_menu);
		scrollView.setMenuBtn(sideMenu);
         
		
	}
	
	/**
	 * Runs both requests one after the other on a new thread, keeping network calls off the UI
	 * thread. If either throws, the error is only printed, no message is sent and the loading view
	 * stays visible.
	 */
	private void getPowerStationInfoData(final String username, final String id, final String token, final String nowdate, final String timeZone) {
		new Thread(){
			public void run(){
				try{
					powerStationInfo=new PowerStationInfoDataHttp().getPowerStationInfoByUsernameAndStationidAndToken(username, id, token);
					powerStationInfoGraphList=new PowerStationInfoGraphHttp().getPowerStationInfoGraphByUsernameAndStationidAndTokenAndnowdate(username,id,token,nowdate,timeZone);
				if(powerStationInfo!=null){
					/********保存inveror********/
					dbManager.addInvertors(powerStationInfo.getSnList());
					handler.sendEmptyMessage(0);
				}
			}catch(Exception e){
			e.printStackTrace();
			
				}
			}
		}.start();
	}
	
	/**
	 * A Handler made with no looper attaches to the thread building the activity, the main thread,
	 * so handleMessage may touch views. Only what == 0 is acted on.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadingLy.setVisibility(View.GONE);
				showData();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Fills the text fields, adds a dial and adds a chart from powerStationInfo and
	 * powerStationInfoGraphList; it relies on powerStationInfo being non-null.
	 */
	private void showData() {
		/**
		 * 第一部分，处理文本显示
		 */
		powerstationNameTv.setText(powerstationName);
		// Current power is divided by 1000 and printed with two decimals plus "kW"; for example
		// 2346 is shown as 2.35kW.
		currentPower.setText(new DecimalFormat("0.00").format(BigDecimalUtil.divide(powerStationInfo.getCurrentPower(), 1000.000))+"kW");
		efficiencyTv.setText(new DecimalFormat("0.00").format(BigDecimalUtil.divide(powerStationInfo.getCurrentPower(), 1000.000)));
		eToday.setText(new DecimalFormat("0.00").format(powerStationInfo.geteToday())+"kWh");
		eTotal.setText(new DecimalFormat("0.00").format(powerStationInfo.geteTotal())+"kWh");
		/**
		 * 第二部分，处理仪表盘显示
		 */
		double percent =0;
		// The zero check keeps capacity out of a divisor when it is 0; the dial then shows 0.
		if(powerStationInfo.getCapacity()!=0){
			// The power share is rounded to a whole number by formatting with pattern "0" and
			// parsing it back; for example power 5000 and capacity 10 give 500000 / 10000 = 50.
			percent=Double.parseDouble(new DecimalFormat("0").format((powerStationInfo.getCurrentPower()*100)/(powerStationInfo.getCapacity()*1000)));
		}else{
			percent=0;
		}
		// A new dial view is added to clockLy on each draw.
		clockLy.addView(new ClockGrapicsView(getApplicationContext(), (float)percent,density));
		/**
		 * 第三部分，处理图表显示
		 */
		// A new dataset and renderer on each draw, so a resume does not add a second series.
		mDataset = new XYMultipleSeriesDataset();
		mRenderer = new XYMultipleSeriesRenderer();
		// Chart writes the series and styling into mDataset and mRenderer, so initChart must run
		// before the chart view is built from them.
		Chart chart = new Chart(mDataset,mRenderer);
		chart.initChart(powerStationInfoGraphList);
        mChartView = ChartFactory.getLineChartView(getApplicationContext(), mDataset, mRenderer);
		chartLy.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));  
	}

	/**
	 * more里边的参数
	 */
	private void iniData_more(){
		// Entry order sets the list positions the popup click handler tests: weather at 0, alarm
		// at 1.
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.more_weather_text));
		// The drawable id is stored as text, which SimpleAdapter turns back into an image resource
		// for the ImageView.
		map.put("img", String.valueOf(R.drawable.common_bottom_weather_img));
		moreList_more.add(map);
		
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("share_key", getResources().getString(R.string.more_alarm_text));
		map1.put("img", String.valueOf(R.drawable.common_bottom_alarm_img));
		moreList_more.add(map1);
	}
	
	//初始化popWindow窗口--more
		private void iniPopupWindow_more() {
			LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View myView = layoutInflater.inflate(R.layout.task_detail_popupwindow_more, null);

			lvPopupList_more = (ListView) myView.findViewById(R.id.lv_popup_list);
			// 去除popupwindow的白色背景
			lvPopupList_more.setCacheColorHint(Color.TRANSPARENT);
			pwMyPopWindow_more = new PopupWindow(myView);// 得到一个popupWindow实例
			pwMyPopWindow_more.setFocusable(true);          //让popupwindow获取焦点
			lvPopupList_more.setAdapter(new SimpleAdapter(getApplicationContext(), moreList_more,
					R.layout.list_item_popupwindow_more, new String[] { "img","share_key" }, new int[] { R.id.iv_list_item, R.id.tv_list_item }));
			lvPopupList_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					if(pwMyPopWindow_more.isShowing()) {
						pwMyPopWindow_more.dismiss();// 关闭
					} else {
						pwMyPopWindow_more.showAsDropDown(imageViewMore);
					}
					// Position 0 opens the weather screen and position 1 the alarm screen,
					// matching the order built in iniData_more; both finish this activity.
					if(position==0){
						startActivity(new Intent(getApplicationContext(),WeatherActivity.class));
						finish();
					}else if(position==1){
						startActivity(new Intent(getApplicationContext(),AlarmActivity.class));
						finish();
					}
				}
			});

			// 控制popupwindow的宽度和高度自适应
			lvPopupList_more.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
			pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth()+60);
			pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight()*2+30);
			
			pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_background_img));
			// Together with the background drawable set above, a tap outside the popup closes it.
			pwMyPopWindow_more.setOutsideTouchable(true);// 点击屏幕其他地方使其消失
	}
	
	
	/**
	 * 绑定控件事件
	 */
	private void parentControl() {
		sideMenu=(LinearLayout) content_view.findViewById(R.id.side_menu);
		sideMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The pressed background shows only while the finger is down, and returning false
				// lets the click listener still fire.
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
				} else if(event.getAction() == MotionEvent.ACTION_UP) {
					sideMenu.setBackgroundResource(0);
				}
				return false;
			}
		});
		
		psInfo=(LinearLayout) content_view.findViewById(R.id.ps_info_ly);
		psInfo.setBackgroundResource(R.drawable.common_buttom_press);
		psInfo.setOnTouchListener(viewPowerStationsInfo);
		
		enery=(LinearLayout) content_view.findViewById(R.id.energy_ly);
		enery.setOnTouchListener(viewenergy);
 
		deviceInfo = (LinearLayout) content_view.findViewById(R.id.device_info_ly);
		deviceInfo.setOnTouchListener(viewDeviceinfo);
		
		/********BottomMenu*************/
		more=(LinearLayout) content_view.findViewById(R.id.more_ly);
		// Toggles the popup. While it is open the highlight moves from psInfo to more; the dismiss
		// listener moves it back.
		more.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				if(pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(more);
					psInfo.setBackgroundResource(0);
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
		});
		// Runs on every dismiss, from a button tap, an outside touch, an item tap or the
		// screen-off receiver, so the highlight is always restored.
		pwMyPopWindow_more.setOnDismissListener(new PopupWindow.OnDismissListener() {        
	        @Override    
	        public void onDismiss() {    
	        	psInfo.setBackgroundResource(R.drawable.common_buttom_press);
				more.setBackgroundResource(0);
	            }    
	        });    
	}
	
	// 退出
		private long exitTime = 0;
		/**
		 * Window in milliseconds within which a second back press exits.
		 */
		private long waitTime = 2000;
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// First press at t=10000 shows the toast and sets exitTime=10000. A press at 11500 is
			// 1500 ms later, under 2000, so the app exits. A press at 12500 would show the toast
			// again and restart the window. Returning true consumes the key, so back never just
			// finishes this activity.
			if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
				long currentTime = System.currentTimeMillis();
				if(currentTime - exitTime >= waitTime) {
					Toast.makeText(this, getResources().getString(R.string.info_exit_text), Toast.LENGTH_SHORT).show();
					exitTime = currentTime;
				} else {
					// The TCP data service is stopped only if it is running before the
					// application-wide exit.
					if(isServiceRunning(getApplication(), SendTcpDataService.class.getName())) {
						Intent intent = new Intent(PowerStationInfoActivity.this, SendTcpDataService.class);
						stopService(intent);
					}
					MyApplication.getInstance().exit();
				}
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		
		
		/**
		 * Position 0 opens the station list with the push animations, position 1 the mode
		 * selection screen; other positions do nothing.
		 */
		public class SideMenuListOnItemClickListener implements AdapterView.OnItemClickListener {  
		    public void onItemClick(AdapterView<?> parent, View view, int position,  
		                    long id) {  
		        if(position == 0) {//处理“电站列表”选项的点击事件   
		        	startActivity(new Intent(PowerStationInfoActivity.this,SidePowerStationsListActivity.class));
		            overridePendingTransition(R.anim.push_in,R.anim.push_out); 
		        	finish();
		        } else if(position == 1) {//处理“模式选择”选项的点击事件    
		        	startActivity(new Intent(PowerStationInfoActivity.this,SideModelSelectActivity.class));
					finish();
		        }

		    }
		}
		public class SideMenuOperateListOnItemClickListener implements AdapterView.OnItemClickListener {  
		    @SuppressWarnings("deprecation")
			public void onItemClick(AdapterView<?> parent, View view, int position,  
		                    long id) {  
		        if(position == 0) {//处理“设置”选项的点击事件   
		        	 startActivity(new Intent(PowerStationInfoActivity.this,SideSettingActivity.class));
					 finish();
		        } else if(position == 1) {//处理“退出”选项的点击事件    
		        	 // Logout is sent on its own thread with errors only printed. The login screen
		        	 // opens at once without waiting for the reply.
		        	 new Thread() {
		    	    	@Override
		    	    	public void run() {
		    	    		try{  	
		    	    			new LogoutHttp().logoutByUsernameAndPwd(userName, token);//注销登录
		    		    		}catch(Exception e){
		    		    			e.printStackTrace();
		    		    		}
		    	    	}
		    	    }.start();
		    	    startActivity(new Intent(getApplicationContext(),SideLoginActivity.class));
		    		finish();
		        }

		    }
		}
		
		//实现广播接
		private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				//锁屏时关闭弹出菜单
				String action=intent.getAction();   
				// When the screen turns off, an open popup is closed, which also restores the tab
				// highlight through the dismiss listener.
				if (Intent.ACTION_SCREEN_OFF.equals(action)) { 
					if (pwMyPopWindow_more.isShowing()) {
						pwMyPopWindow_more.dismiss();// 关闭
					}
				   System.out.println("dianyuan");
				}
			}
		};
		
		/**
		 * Reads the display density from the default display's metrics into the density field.
		 */
		private void getDensity() {
			DisplayMetrics  dm = new DisplayMetrics();  
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			density =dm.density;   
		}

}
