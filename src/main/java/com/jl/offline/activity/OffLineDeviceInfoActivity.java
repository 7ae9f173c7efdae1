/*
 * Shows the inverter readings stored locally for the current gateway as a tappable list that leads
 * to the graph screen. onCreate applies an English locale if one is stored, builds the layout and
 * starts a background thread. The thread waits five seconds, queries DBManager, retries once after
 * five more seconds, then posts message 0 (rows found) or 1 (none) to the handler. Message 0 runs
 * showall, which keeps one row per serial number, sorts newest first, binds MyAdapater and
 * stretches the ListView to fit every row. Tapping a row stores it as the current inverter and
 * opens OffLineGraphActivity.
 */
package com.jl.offline.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jinlang.ginlongweb.R;
import com.jl.dbutil.DBManager;
import com.jl.entity.InvertorBean;
import com.jl.entity.ParamBean;
import com.jl.entity.ViewHolder;
import com.jl.offline.service.SendTcpDataService;
import com.jl.online.activity.MyApplication;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

public class OffLineDeviceInfoActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener {
	/**
	 * Raw rows from the background query; the worker thread writes it and showall reads it after
	 * message 0 arrives.
	 */
	private List<InvertorBean> list;

	public Map<String, InvertorBean> invertorMap = new HashMap<String, InvertorBean>();
	/**
	 * Deduplicated, sorted rows that back the adapter; it stays null until showall fills it, so
	 * MyAdapater must only be bound after that.
	 */
	private List<InvertorBean> inverterList;
	/**
	 * Holds the income rate and currency, both used in every row's income line.
	 */
	private ParamBean paramBean;
	public class MyAdapater extends BaseAdapter {

		@Override
		public int getCount() {
			return inverterList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the bean, so callers must index
			// inverterList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				/** 当前行通过xml转化为View对象，可以使用LayoutInflater操作 */
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.offline_device_info_detail_lv_item,
								null);
			}
			// A new holder is built and its views looked up again on every call, even when
			// convertView is recycled.
			ViewHolder vh = new ViewHolder();

			/** 再是通过findViewById从当前行的xml中获取展现数据的View组件对象 */
			vh.iv = (ImageView) convertView.findViewById(R.id.deviceInfo_image);
			vh.tv = (TextView) convertView.findViewById(R.id.deviceInfo_text);
			vh.iv1 = (ImageView) convertView
					.findViewById(R.id.deviceInfo_right_image);
			convertView.setTag(vh);

			/** 最后我们更新当前行的各个View的数据 */
			vh.iv.setImageResource(R.drawable.ni_bian_qi);
			// Power is pac parsed as a double and divided by 1000, so "2500" shows 2.5kW; income
			// is rate times eTotal formatted to two decimals, so 0.5 × 1234 gives 617.00. A
			// non-numeric pac or eTotal makes parseDouble throw.
			vh.tv.setText(inverterList.get(position).sn
					+ "\n"
					+ getResources().getString(
							R.string.device_info_inverter_type_text)
					+ "--"
					+ "\n"
					+ getResources().getString(
							R.string.device_info_power_text)
					+ Double.parseDouble(inverterList.get(position).pac)
					/ 1000
					+ "kW"
					+ "\n"
					+ getResources().getString(
							R.string.device_info_etotal_text)
					+ inverterList.get(position).eTotal
					+ "KWh"
					+ "\n"
					+ getResources().getString(
							R.string.device_info_income_text)
					+ new DecimalFormat("0.00").format(paramBean.getIncome() * Double.parseDouble(inverterList.get(position).eTotal)) + paramBean.getMoneyType()
					+ "\n"
					+ getResources().getString(
							R.string.device_info_last_update_time_text)
					+ inverterList.get(position).detailTime);

			vh.iv1.setImageResource(R.drawable.item_select_image);

			return convertView;
		}

	}

	public class NewTimerTask extends TimerTask {

		/** 抽象类TimerTask内的抽象方法，必须覆写 */
		@Override
		public void run() {

		}

	}

	/**
	 * Reused by the item click listener to start the graph screen.
	 */
	private Intent intent = new Intent(); // Intent对象

	private TextView searchingText;
	private LinearLayout search_progressBarText, searchend_layout,
			search_deviceInfo_layout;

	private ListView deviceinfoListView;
	private MyAdapater myAdapater;
	private DBManager mgr;
	private EditText searchEdit;
	private Button searchBtn, backBtn;
	private TextView deviceInfoTitle;
	private InvertorBean itb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mgr must exist before super.onCreate because the stored language is read from it.
		if(mgr == null){
			mgr = new DBManager(this);
		}
		// The configuration is changed before setContentView so the inflated layout and later
		// getString calls resolve English resources.
		if("English".equals(mgr.queryCurrentLanguage())){ 
			System.out.println("是英文");
            Resources resources = getResources();
            Configuration config = resources.getConfiguration();
            config.locale = Locale.ENGLISH;
            DisplayMetrics dm = resources.getDisplayMetrics();
            resources.updateConfiguration(config, dm);
        }
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.setContentView(R.layout.offline_device_info);

		backBtn = (Button) super.findViewById(R.id.common_back_btn);
		deviceInfoTitle = (TextView) super.findViewById(R.id.common_title_tv);
		searchingText = (TextView) super.findViewById(R.id.searchingText);
		search_progressBarText = (LinearLayout) super.findViewById(R.id.search_device_progressBarText);
		search_deviceInfo_layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.offline_device_info_listview, null).findViewById(
				R.id.search_deviceInfo_layout);
		deviceInfoTitle.setText(R.string.device_info);
	
		mgr = new DBManager(this);
		
		backBtn.setOnClickListener(this);
		backBtn.setOnTouchListener(this);

		// The worker starts only after mgr is set, since its run method queries through it.
		thread.start();
		// Registering here lets MyApplication.exit() finish this screen along with the others.
		MyApplication.getInstance().addActivity(this);
	}

	

	// 单击事件处理方法
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.common_back_btn) {

			finish();

		}
	}

	/**
	 * Created on the main thread, so handleMessage runs where views may be touched; 0 shows the
	 * list, 1 hides the progress row and shows a no-data toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:	
				try {
					showall();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				break;
			case 1:
				search_progressBarText.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.device_info_info_text),
						Toast.LENGTH_LONG).show();

				break;
			}
		};

	};
	/**
	 * Holds 0, so sendEmptyMessage(what) selects the showall branch.
	 */
	int what = 0;
	Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			try {
				
				// Worst case is about ten seconds before message 1. If any step throws, the
				// exception is only printed and no message is sent, so the progress row stays
				// visible.
				Thread.sleep(5000);
				System.out.println("一次查询");
				list = mgr.query(mgr.querycurrentinvertor_local().gatewaySN);
				paramBean = mgr.querycurrentinvertorparam();
				System.out.println(list.size() + "wei");
				if (list.size() > 0) {// 有数据
					System.out.println("有数据");
					handler.sendEmptyMessage(what);
				} else {// 无数据
					Thread.sleep(5000);
					System.out.println("再次查询");
					list = mgr.query(mgr.querycurrentinvertor_local().gatewaySN);
					paramBean = mgr.querycurrentinvertorparam();
					System.out.println(list.size() + "wei");
					if (list.size() > 0) {
						handler.sendEmptyMessage(what);
					} else {
						
						handler.sendEmptyMessage(1);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	});

	/**
	 * Must run on the UI thread after list and paramBean are set.
	 */
	public void showall() throws InterruptedException {
		search_progressBarText.setVisibility(View.GONE);
		deviceinfoListView = (ListView) super
				.findViewById(R.id.deviceinfoListView);
		inverterList = new ArrayList<InvertorBean>();
		Map<String, InvertorBean> map = new HashMap<String, InvertorBean>();

		// Rows sharing a serial number overwrite one another, so only the last one in query order
		// remains for each inverter.
		for (InvertorBean single : list) {
			map.put(single.getSn(), single);
		}
		System.out.println("map大小为" + map.size());
		Set<String> key = map.keySet();
		for (Iterator<String> it = key.iterator(); it.hasNext();) {
			String s = it.next();
			System.out.println("map中内容：" + map.get(s).sn);
			inverterList.add(map.get(s));
		}
		// HashMap iteration order is arbitrary, so this sort decides the order shown.
		Collections.sort(inverterList, new Comparator<InvertorBean>() {
			@Override
			public int compare(InvertorBean lhs, InvertorBean rhs) {
				String lhsTime = lhs.getDetailTime();
				String rhsTime = rhs.getDetailTime();

				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Calendar c1 = Calendar.getInstance();
				Calendar c2 = Calendar.getInstance();

				try {
					c1.setTime(df.parse(lhsTime));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				try {
					c2.setTime(df.parse(rhsTime));

				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Comparing c2 to c1 reverses the order, putting the newest detailTime first. An
				// unparsable time leaves its Calendar at the current time, so that row sorts as
				// newest.
				return c2.compareTo(c1);
			}
		});

		myAdapater = new MyAdapater();
		deviceinfoListView.requestLayout();
		deviceinfoListView.setAdapter(myAdapater);
		myAdapater.notifyDataSetChanged();
		deviceinfoListView
				.setOnItemClickListener(new InvertorSelectListViewOnclickListener());
		
		// Each row is measured unconstrained and the heights summed with the dividers between
		// them: three 120px rows with a 2px divider give 360 + 2×2 = 364. list is non-empty here,
		// so getCount() - 1 is never negative.
		ListAdapter listAdapter = deviceinfoListView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i += 1) {
				View listItem = listAdapter.getView(i, null, deviceinfoListView);
				listItem.measure(0, 0);
				totalHeight = totalHeight + listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = deviceinfoListView.getLayoutParams();
			params.height = totalHeight
					+ (deviceinfoListView.getDividerHeight() * (listAdapter
							.getCount() - 1));
			deviceinfoListView.setLayoutParams(params);
		}
	}

	/**
	 * Shows a notice dialog saying the given field cannot be empty; its button only closes the
	 * dialog.
	 */
	public void openOptionDialog(String string) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(string + "不能为空!")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {

							}

						}).show();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST, 1, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Scans at most 30 running services and matches the exact class name; an empty list returns
	 * false at once.
	 */
	public  boolean isServiceRunning(Context mContext, String className) {

		boolean isRunning = false;

		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);

		if (serviceList.size() <= 0) {
			return false;
		}

		for (int i = 0; i < serviceList.size(); i++) {

			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				System.out.println("trueeeeeeeeeee");
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// 退出功能
		if (item.getItemId() == Menu.FIRST) {
			// Stops SendTcpDataService only if it is running, then finishes every registered
			// activity.
			if (isServiceRunning(getApplication(),
					SendTcpDataService.class.getName()) == true) {
				Intent intent = new Intent(OffLineDeviceInfoActivity.this, SendTcpDataService.class);
				stopService(intent);
			}
			MyApplication.getInstance().exit();// 退出系统
		}
		return super.onOptionsItemSelected(item);
	}

	class InvertorSelectListViewOnclickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> list, View view, int position,
				long id) {
			System.out.println("position="
					+ inverterList.get(position).gatewaySN
					+ inverterList.get(position).sn);
			// Saves the tapped row as the current inverter so the graph screen can read it, then
			// finishes so Back does not return here.
			mgr.addcurrentinverter(inverterList.get(position));
			intent.setClass(OffLineDeviceInfoActivity.this,
					OffLineGraphActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Swaps the pressed and unpressed images; returning false leaves the event unconsumed so
		// onClick still fires.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_press_img);
		} else if(event.getAction()==MotionEvent.ACTION_UP){
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_unpress_img);
		}
		return false;
	}

}
