/*
 * Shows a form for the parameters saved against the current inverter: the co2, income, rl and
 * time-interval fields plus a currency picked from a popup list. The form is pre-filled from the
 * last saved ParamBean. On confirm it stops SendTcpDataService if it is running, parses the fields
 * and stores them through DBManager. Only if WifiAdmin reports an SSID does it start a worker
 * thread. That thread posts to the main-thread handler, which opens OffLineDeviceInfoActivity, and
 * then restarts the service. The English locale is applied from the stored language before the
 * layout is inflated.
 */
package com.jl.offline.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jinlang.ginlongweb.R;
import com.jl.commontcp.util.WifiAdmin;
import com.jl.dbutil.DBManager;
import com.jl.entity.InvertorBean;
import com.jl.entity.ParamBean;
import com.jl.offline.service.SendTcpDataService;
import com.jl.online.activity.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ParameterSetActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	private Intent intent = new Intent();
	private Button compete_btn;
	private Button backBtn;
	private EditText co2Edit;
	private EditText incomeEdit;
	private EditText rlEdit;
	private EditText timeSpaceEdit;
	private TextView moneyTypeTv;
	private Thread thread;
	private TextView paramsetTitle;
	private DBManager mgr;

	private InvertorBean selectInvertor;
	private String moneyType;
	private ListView lvPopupList;
	private PopupWindow pwMyPopWindow; // popupwindow

	private int NUM_OF_VISIBLE_LIST_ROWS = 4;

	List<Map<String, String>> moreList;

	/**
	 * Created during construction on the main thread, so its messages run there. Message 0 opens
	 * OffLineDeviceInfoActivity and any other code is ignored.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				intent.setClass(ParameterSetActivity.this,
						OffLineDeviceInfoActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}

		}

	};
	/**
	 * Never reassigned in this class, so Competethread always sends 0, the navigation message.
	 */
	int what = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The database is opened before super.onCreate because the stored language must be read
		// before any layout is inflated.
		if(mgr==null){
			mgr=new DBManager(this);
		}
		String language = mgr.queryCurrentLanguage();
		if ("English".equals(language)) {
			Resources resources = this.getResources();
			Configuration config = resources.getConfiguration();
			DisplayMetrics dm = resources.getDisplayMetrics();
			// Updating the shared Resources configuration here makes the setContentView below pick
			// the English strings.
			config.locale = Locale.ENGLISH;
			resources.updateConfiguration(config, dm);
		}
		super.onCreate(savedInstanceState);
		// Tells Java networking to prefer IPv4 addresses for sockets opened later in this process.
		System.setProperty("java.net.preferIPv6Addresses", "false");
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Must come before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.offline_parameter_set);
		InitView();
		// Read once here and used only when the confirm button saves parameters.
		selectInvertor=mgr.querycurrentinvertor_local();
		MyApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	private void InitView() {
		backBtn = (Button) super.findViewById(R.id.common_back_btn);
		paramsetTitle = (TextView) super.findViewById(R.id.common_title_tv);
		co2Edit = (EditText) super.findViewById(R.id.co2Edit);
		incomeEdit = (EditText) super.findViewById(R.id.incomeEdit);
		timeSpaceEdit = (EditText) super.findViewById(R.id.spacetimeEdit);
		compete_btn = (Button) super.findViewById(R.id.compete_btn);
		rlEdit = (EditText) super.findViewById(R.id.rlEdit);
		moneyTypeTv = (TextView) super.findViewById(R.id.moneyTypeTv);
		paramsetTitle.setText(R.string.paramset_title);
		compete_btn.setOnClickListener(new CompeteBtnOnClickListener());
		// Needs the views found above, so it must follow the findViewById calls.
		showLastParam();
		// 弹出框数据初始化
		iniData();
		// 弹出框的初始化
		iniPopupWindow();
		moneyTypeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 确定弹出框的显示与否的显示，弹出框的显示位置
				if (pwMyPopWindow.isShowing()) {
					pwMyPopWindow.dismiss();
				} else {
					pwMyPopWindow.showAsDropDown(moneyTypeTv);
				}
			}

		});
		
		backBtn.setOnClickListener(this);
		backBtn.setOnTouchListener(this);

	}
	
	/**
	 * 显示上次参数界面
	 */
	private void showLastParam() {
		
		// Fields are filled only when a currency was saved; otherwise the layout's default texts
		// stay.
		ParamBean pb=mgr.querycurrentinvertorparam();
		
		if (pb.getMoneyType() != null){
			moneyTypeTv.setText(pb.getMoneyType().trim());
			rlEdit.setText(String.valueOf(pb.getRongLiang()));
			incomeEdit.setText(String.valueOf(pb.getIncome()));
			co2Edit.setText(String.valueOf(pb.getCo2()));
			timeSpaceEdit.setText(String.valueOf(pb.getTimeSpace()));
		}
	}
	

	public void onBackPressed() {
		System.out.println("fanhui---=======");
		super.onBackPressed();
	}

	/**
	 * Scans at most 30 running services and matches the fully qualified class name. An empty list
	 * gives false.
	 */
	public boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				System.out.println("trueeeeeeeeeee");
				break;
			}
		}
		return isRunning;
	}

	// 弹出框数据初始化
	private void iniData() {
		// Each row is a map with the single key "share_key", which is the key the adapter binds to
		// the row TextView. The leading spaces are padding in the list and are trimmed when a
		// choice is copied.
		moreList = new ArrayList<Map<String, String>>();

		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", "  $");
		moreList.add(map);
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("share_key", "  \u951f\ufffd");
		moreList.add(map1);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("share_key", "  \u9227\ufffd");
		moreList.add(map2);
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("share_key", "  AU$");
		moreList.add(map3);
		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("share_key", "  \u951f\ufffd");
		moreList.add(map4);
	}

	// 弹出框的初始化
	private void iniPopupWindow() {
		View view = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.task_detail_popupwindow, null);
		lvPopupList = (ListView) view.findViewById(R.id.lv_popup_list);
		lvPopupList.setCacheColorHint(Color.TRANSPARENT); // 取消点击时的背景变黑
		pwMyPopWindow = new PopupWindow(view);
		pwMyPopWindow.setFocusable(true); // 如果没有这能那么popipwindow中的listView就不能点击

		// 生成适配器，数组===》ListItem
		SimpleAdapter mSchedule = new SimpleAdapter(getApplicationContext(),
				moreList,// 数据来源
				R.layout.list_item_popupwindow,// ListItem的XML实现

				// 动态数组与ListItem对应的子项
				new String[] { "share_key" },

				// ListItem的XML文件里面的TextView ID
				new int[] { R.id.tv_list_item });
		// 添加并且显示、
		lvPopupList.setAdapter(mSchedule);
		// 给list Item关联事件，这个是点击事件
		lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> list, View view, int position,long id) {
				if (pwMyPopWindow.isShowing()) {
					pwMyPopWindow.dismiss();
				} else {
					pwMyPopWindow.showAsDropDown(moneyTypeTv);
				}
				if (list.getTag() != null) {
					((View) list.getTag()).setBackgroundResource(0);// 这个把刚先前选中的还原
				}
				list.setTag(view);// 替换选中view
				view.setBackgroundResource(R.drawable.popupwindow_list_press);
				moneyTypeTv.setText(moreList.get(position).get("share_key").trim());
			}
		});
		// 获取listview里面list item的高度度量
		lvPopupList.measure(0, 0);

		// measure(0, 0) measures with unspecified size, so the width follows the widest content.
		pwMyPopWindow.setWidth(lvPopupList.getMeasuredWidth()); // 设置宽度
		// 设置高度
		pwMyPopWindow.setHeight(lvPopupList.getMeasuredHeight() * 2 + 65);
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.param_set_money_select_background));
		// Works with the background drawable set above so that touches outside the popup dismiss
		// it.
		pwMyPopWindow.setOutsideTouchable(true); // 没有这个按钮不会消失

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Exit is the only menu item; its id is Menu.FIRST.
		menu.add(Menu.NONE, Menu.FIRST, 1, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			// The service is stopped before the application's exit runs.
			if (isServiceRunning(this.getApplication(),SendTcpDataService.class.getName())) {
				stopService(new Intent(this, SendTcpDataService.class));
			}
			MyApplication.getInstance().exit();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// Only swaps the pressed and unpressed images. Returning false lets the click still reach
		// onClick.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_press_img);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_unpress_img);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_back_btn) {
			this.finish();
		}
	}
	
	/**
	 * The handler sends the navigation to the main thread; startService is then called from this
	 * worker thread.
	 */
	private class Competethread implements Runnable {

		@Override
		public void run() {
			handler.sendEmptyMessage(what);
			Intent intent = new Intent(ParameterSetActivity.this,
					SendTcpDataService.class);
			startService(intent);
		}

	}

	private class CompeteBtnOnClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {

				// Stopping a running service first means the later startService creates a fresh
				// instance whose onCreate runs again.
				if (!isServiceRunning(ParameterSetActivity.this.getApplication(),SendTcpDataService.class.getName())) {
					System.out.println("\u93c8\u5d85\u59df\u59dd\uff45\u6e6a\u6769\u612f\ue511");
				} else {
					System.out.println("\u93c8\u5d85\u59df\u5bb8\u832c\u7ca1\u934b\u6ec4\ue11b");
					stopService(new Intent(ParameterSetActivity.this,
							SendTcpDataService.class));
				}

				ParamBean paramBean = new ParamBean();
				// An empty or non-numeric field saves nothing and keeps this screen open.
				try {
					paramBean.setCo2(Double.parseDouble(co2Edit.getText()
							.toString()));

					paramBean
							.setIncome(Double.parseDouble(incomeEdit.getText().toString()));
					// The currency is read from the label text, which is either the last saved
					// value or the latest popup choice.
					paramBean.setMoneyType(moneyTypeTv.getText().toString());
					paramBean
							.setRongLiang(Double.parseDouble(rlEdit.getText().toString()));
					System.out.println("Param SET TimeSpace="
							+timeSpaceEdit.getText().toString());
					paramBean.setTimeSpace(Double.parseDouble(timeSpaceEdit.getText().toString()));
				} catch (NumberFormatException e) {
					return;
				}
				//更新数据库
				mgr.addinvertorinfo(selectInvertor, paramBean);
				// Clearing the reference does not stop a thread already started; a new one simply
				// replaces it.
				if (thread != null) {
					thread = null;
				}
				WifiAdmin connectedWifiInfo = new WifiAdmin(getApplicationContext());
				String ssid = connectedWifiInfo.getSSID();
				// Without an SSID the parameters are still saved, but the screen stays and the
				// service is not started.
				if (ssid != null ) {
					thread = new Thread(new Competethread());
					thread.start();
				} else {
					System.out.println("kong");
				}
			}

		}
}
