/*
 * Shows the offline alarm screen for the inverter returned by querycurrentinverter, inside a
 * horizontally sliding side menu. Each onResume rebuilds the layout through InitView. InitView
 * loads that inverter's stored readings and uses the latest reading's error value to choose
 * between a one-row alarm list and the no-data message. It then wires the side menu lists, the tab
 * buttons and a "more" popup, and hands the content to OffLineMenuHorizontalScrollView. MyAdapater
 * draws the single alarm row from the shared mData list and derives a two-digit alarm code from
 * the error bits. Pressing back twice within waitTime stops SendTcpDataService if it is running
 * and exits the application.
 */
package com.jl.offline.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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
import com.jl.entity.InvertorBean;
import com.jl.entity.ViewHolder;
import com.jl.offline.service.SendTcpDataService;
import com.jl.online.activity.MyApplication;
import com.jl.scrollview.OffLineMenuHorizontalScrollView;
import com.jl.scrollview.OffLineSizeCallBackForMenu;
import com.jl.util.ExpandeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OffLineAlarmActivity extends OffLineCommonActivity {
	private ListView alarm_list;
	private View content_view;
	private LayoutInflater layoutInflater;
	private LinearLayout ly_menu;
	private OffLineMenuHorizontalScrollView scrollView;
	private TextView alarmTitle;
	private GestureDetector gestureDetector;
	private boolean hasMeasured = false;
	private PopupWindow pwMyPopWindow_more;
	private ListView lvPopupList_more;
	List<Map<String,String>> moreList_more;
	private boolean isScrolling = false;
	private ImageView lineIv;
	private TextView noAlarmTv;
	private ExpandableListView mListView = null;
	private ExpandeAdapter mAdapter = null;
	private DBManager mgr;
	/**
	 * Filled in InitView and read by MyAdapater.getView. After InitView it holds at least one
	 * bean, so index 0 always exists when the adapter reads it.
	 */
	private List<InvertorBean> mData = new ArrayList<InvertorBean>();
	private MyAdapater myAdapater;
	private LinearLayout ly;
	private View menu_view;
	private ViewTreeObserver viewTreeObserver;
	private int window_windth;
	private TextView t;
	private int distance;
	private TextView sidemenu_invertor_gatewaySn;
	private ListView side_menu_list_common;
	private ListView side_menu_list_operate;
	private int NUM_OF_VISIBLE_LIST_ROWS =4;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
	 * the first press always shows the toast, because the current time is far past waitTime.
	 */
	private long exitTime = 0;
    private long waitTime = 2000;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // This must run before any setContentView. It works here because the content view is only
		 // set later, in onResume.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	protected void onResume() {
		layoutInflater = LayoutInflater.from(this);
		// The whole layout is inflated and rebuilt on every resume, so the readings, side lists
		// and popup are read again each time the screen comes back to the front.
		setContentView(layoutInflater.inflate(R.layout.offline_menu_scroll_view, null));
		InitView();
		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}
	private void InitView() {
		scrollView = (OffLineMenuHorizontalScrollView)findViewById(R.id.scrollView);
		ly_menu = (LinearLayout)findViewById(R.id.ly_menu);
		content_view = layoutInflater.inflate(R.layout.offline_alarm, null);
		alarmTitle = (TextView)content_view.findViewById(R.id.common_in_title_tv);
		lineIv = (ImageView)content_view.findViewById(R.id.line_iv);
		noAlarmTv = (TextView)content_view.findViewById(R.id.alarm_no_data_msg_tv);
		sidemenu_invertor_gatewaySn = (TextView) super.findViewById(R.id.sidemenu_invertor_gatewaySn);
		side_menu_list_common = (ListView) findViewById(R.id.common_use_list);
		side_menu_list_operate = (ListView) findViewById(R.id.operate_list);
		alarm_list = (ListView)content_view.findViewById(R.id.alarm_list);
		alarmTitle.setText(R.string.alarm_title);		
		side_menu_list_common.setAdapter(new SimpleAdapter(this, getData(), R.layout.offline_item,new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item }));
		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(), R.layout.offline_item,new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item }));
		side_menu_list_common.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());
		mgr=new DBManager(this);
		// The current inverter's readings, newest first: mData.get(0) is its latest. With no
		// reading, a blank bean (error "0") gives the no-data message.
		mData=mgr.queryInverterData(mgr.querycurrentinverter());
		Collections.reverse(mData);
		if (mData.size()==0) {
			mData.add(new InvertorBean());
		}
		System.out.println(mData.get(0).error);
		// A null error skips both branches. The list then gets no adapter, and the line and
		// message views keep the visibility the layout gives them.
		if (mData.get(0).error!=null) {
			// Values of eight or more characters go straight to the no-data message, so parseInt
			// only sees strings of at most seven characters. A positive value such as "8" installs
			// the one-row adapter; zero or a negative value shows the message instead.
			if (mData.get(0).error.length()<8) {
				if (Integer.parseInt(mData.get(0).error)>0) {
					myAdapater = new MyAdapater();
					alarm_list.setAdapter(myAdapater);
				}else {
					lineIv.setVisibility(View.GONE);
					noAlarmTv.setVisibility(View.VISIBLE);
				}
			}else {
				lineIv.setVisibility(View.GONE);
				noAlarmTv.setVisibility(View.VISIBLE);
			}

		}
		
		// Order matters here. The row maps must exist before the popup adapter wraps them, and the
		// popup must exist before parentControl attaches its dismiss listener and the more
		// button's toggle.
		iniData_more();
		iniPopupWindow_more();
		sidemenu_invertor_gatewaySn.setText(mgr.querycurrentinvertor_local().gatewaySN);
		parentControl();
		// sideMenu is only assigned inside parentControl, so this listener can only be attached
		// after that call.
		sideMenu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();
			}
		});
		View leftView = new View(this);  
        leftView.setBackgroundColor(Color.TRANSPARENT);
        View[] children = new View[] { leftView, content_view };
        // The scroll view receives a transparent placeholder followed by the alarm content,
        // together with the menu layout and a size callback built on sideMenu. The clickMenuBtn
        // call above slides between them.
        scrollView.initViews(children, new OffLineSizeCallBackForMenu(sideMenu),ly_menu);
        scrollView.setMenuBtn(sideMenu);
	}
	private void parentControl() {
		getDensity();
		sideMenu = (LinearLayout)content_view.findViewById(R.id.side_menu);
		// The listener only swaps the pressed background on down and up and returns false every
		// time. Because of that, the click listener set in InitView still gets the tap.
		sideMenu.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
					System.out.println("down");
					return false;
				}
				if (event.getAction()==MotionEvent.ACTION_UP) {
					System.out.println("up");
					sideMenu.setBackgroundResource(0);
				}
				return false;
			}
		});
		
		tubiao = (LinearLayout)content_view.findViewById(R.id.tubiao_ly);
		tubiao.setOnTouchListener(viewPowerOut);
		
		alarm = (LinearLayout)content_view.findViewById(R.id.alarm_ly);
		alarm.setOnTouchListener(viewAlarm);
		// The alarm tab starts highlighted to mark this screen. Opening the popup moves the
		// highlight to the more button, and the dismiss listener moves it back.
		alarm.setBackgroundResource(R.drawable.common_buttom_press);
		
		
		connect = (LinearLayout)content_view.findViewById(R.id.connect_ly);
		connect.setOnTouchListener(viewConnect);
	
		
		more = (LinearLayout)content_view.findViewById(R.id.more_ly);
		
		more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(pwMyPopWindow_more.isShowing()){
					pwMyPopWindow_more.dismiss();
				}else{
					pwMyPopWindow_more.showAsDropDown(more);
					alarm.setBackgroundResource(0);
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
				
			}
		});
		// The popup is focusable and outside-touchable, so a touch outside it dismisses it. That
		// also fires this listener, which restores the alarm tab highlight.
		pwMyPopWindow_more.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				alarm.setBackgroundResource(R.drawable.common_buttom_press);
				more.setBackgroundResource(0);
				
			}
		});
	}
	private void getDensity() {
	    DisplayMetrics metrics = new DisplayMetrics();
	    WindowManager manager = getWindowManager();
	    manager.getDefaultDisplay().getMetrics(metrics);
	}
	private void iniData_more() {
		// Each map is one popup row: share_key holds the text and img holds the drawable id as a
		// string, matching the keys bound in iniPopupWindow_more. The order of the rows fixes the
		// click positions, 0 for income and 1 for CO2.
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.more_income_text));
		map.put("img", String.valueOf(R.drawable.income));
		moreList_more.add(map);
		map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.more_CO2_savings_text));
		map.put("img", String.valueOf(R.drawable.co2));
		moreList_more.add(map);
	}
	/**
	 * PoPupWindow弹出
	 * */
	private void iniPopupWindow_more() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout_more = layoutInflater.inflate(R.layout.task_detail_popupwindow_more, null);
		lvPopupList_more = (ListView) layout_more.findViewById(R.id.lv_popup_list);
		lvPopupList_more.setCacheColorHint(Color.TRANSPARENT);
		pwMyPopWindow_more = new PopupWindow(layout_more);
		pwMyPopWindow_more.setFocusable(true);
		lvPopupList_more.setAdapter(new SimpleAdapter(getApplicationContext(),
				moreList_more, R.layout.list_item_popupwindow_more, new String[] { "img",
						"share_key" }, new int[] { R.id.iv_list_item,
						R.id.tv_list_item }));
		lvPopupList_more.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The popup is closed before the chosen screen starts, which also triggers the
				// dismiss listener's highlight reset.
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				} else {
					pwMyPopWindow_more.showAsDropDown(imageViewMore);
				}
				if (position == 0) {
					startActivity(new Intent(getApplicationContext(),OffLineIncomeActivity.class));
				} else if (position == 1) {
					startActivity(new Intent(getApplicationContext(),OffLineCo2Activity.class));
				} 
			}
		});
		// measure(0, 0) passes UNSPECIFIED specs, so the list reports its unconstrained size. For
		// example, a measured 200 by 40 px gives a popup of 260 by 110 px.
		lvPopupList_more.measure(0, 0);
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth()+60);
		pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight()*2+30);
		Drawable drawable = getResources().getDrawable(
				R.drawable.more_background_img);
		pwMyPopWindow_more.setBackgroundDrawable(drawable);
		pwMyPopWindow_more.setOutsideTouchable(true);
	}
	
	//按两次退出当前程序
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = true;
		// Example: with exitTime at 10000, a press at 11500 is only 1500 ms later, below waitTime,
		// so the app exits. A press at 12500 is 2500 ms later, so it shows the toast again and
		// restarts the window from 12500.
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {      
	        long currentTime = System.currentTimeMillis();
	        if((currentTime-exitTime) >= waitTime) {
	            Toast.makeText(this,getResources().getString(R.string.info_exit_text), Toast.LENGTH_SHORT).show();
	            exitTime = currentTime;
	        } else {
	            if (isServiceRunning(getApplication(),SendTcpDataService.class.getName())) {
					stopService(new Intent(OffLineAlarmActivity.this,SendTcpDataService.class));
				}
	            MyApplication.getInstance().exit();
	        }
	    }else {
	    	// Any other key, and the back key's up event, go to the superclass, whose result is
	    	// returned.
	    	isExit=super.onKeyDown(keyCode, event);
		}
    	return isExit;
	}
	public class SideMenuOperateListOnItemClickListener implements
			OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position==0) {
				startActivity(new Intent(OffLineAlarmActivity.this,OffLineSettingActivity.class));
			}
		}
	}

	public class SideMenuListOnItemClickListener implements
			OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position==0) {
				startActivity(new Intent(OffLineAlarmActivity.this,ParameterSetActivity.class));
			}else if (position==1) {
				startActivity(new Intent(OffLineAlarmActivity.this,OffLineInvertor_listActivity.class));
			}else if (position==2) {
				startActivity(new Intent(OffLineAlarmActivity.this,OffLineSideDeviceInfoActivity.class));
			}else if (position==3) {
				// The TCP data service is stopped before the model selection screen opens, but
				// only when it is found running.
				if (isServiceRunning(getApplication(),SendTcpDataService.class.getName())) {
					stopService(new Intent(OffLineAlarmActivity.this,SendTcpDataService.class));
				}
				startActivity(new Intent(OffLineAlarmActivity.this,SideModelSelectActivity.class));
			}
		}
	}
	public class MyAdapater extends BaseAdapter{

		@Override
		public int getCount() {
			// There is always exactly one row; it describes the latest reading, mData.get(0).
			return 1;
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
			if (convertView==null) {
				convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.offline_detail_alarm_listview, null);
			}
			ViewHolder vh = new ViewHolder();
			vh.iv = (ImageView) convertView.findViewById(R.id.alarm_image);
			vh.tv = (TextView) convertView.findViewById(R.id.alarm_text);
			convertView.setTag(vh);
			int errorCode;
			String errorString;
			String errorStringCode;
			InvertorBean bean = mData.get(0);
			System.out.println(mData.get(0).error);
			// This parse never sees a null, long or non-positive value. The adapter is only set in
			// InitView after the same error passed the null, length and positive checks.
			errorCode=Integer.parseInt(mData.get(0).error);
			errorString=Integer.toBinaryString(errorCode);
			// alarm code = number of zeros after the highest set bit
			String[] errorParts=errorString.split("1");
			errorStringCode=errorParts.length>1?errorParts[1]:"";
			// Lengths below ten get a leading zero, so the code always has at least two digits.
			// For example, 8 gives "03", 1 gives "00", and 1024, with ten zeros, gives "10".
			if (errorStringCode.length()<10) {
				errorStringCode="0"+errorStringCode.length();
			}else {
				errorStringCode=errorStringCode.length()+"";
			}
			vh.iv.setImageResource(R.drawable.invertor);
			// The alarm time span runs from the oldest reading, which is the last element after
			// the reversal, to the newest reading, bean.
			vh.tv.setText(getResources().getString(R.string.invertor_sn_text)+bean.sn
					+"\n"+getResources().getString(R.string.alarm_info_text)+"    "+getResources().getString(R.string.alarm_code_text)+errorStringCode
					+"\n"+getResources().getString(R.string.alarm_time_text)+mData.get(mData.size()-1).detailTime+"-"+bean.detailTime);
			
			return convertView;
		}
		
	}
}
