/*
 * Searches the phone's Wi-Fi network for inverters over UDP, lists the ones that answer, and opens
 * ParameterSetActivity for the one the user picks. onResume and the refresh button each start a
 * background thread that builds a Udpthread from the shared invertorMap and the phone's IP, sends
 * the read command, waits 3 s and closes the socket. If the map then holds entries, they are
 * copied into list, saved through DBManager, and handler message 0 runs showall on the UI thread.
 * searchStateHandler swaps the refresh button and the progress views around each 3 s window. The
 * adapter and the item listener both index into list, which is replaced only after a search that
 * found something.
 */
package com.jl.offline.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jinlang.ginlongweb.R;
import com.jl.dbutil.DBManager;
import com.jl.entity.InvertorBean;
import com.jl.entity.ViewHolder;
import com.jl.offline.service.SendTcpDataService;
import com.jl.online.activity.MyApplication;
import com.jl.udp.Udpthread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class OffLineInvertorSearchActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	// back button
	private Button backBtn;

	/**
	 * Visible only between searches; the refresh click hides it and searchStateHandler message 0
	 * shows it again.
	 */
	private ImageButton updateBtn;

	/**
	 * Always shown in the opposite state to updateBtn, so it spins while a refresh search is
	 * running.
	 */
	private ProgressBar progressBarTitle;

	/**
	 * One Intent is reused for every item click; setClass sets the same target each time.
	 */
	private Intent intent = new Intent();
	private TextView invertorListTitle;

	private ListView invertorListView;

	/**
	 * Snapshot of invertorMap's values, indexed by list position; it stays null until the first
	 * search that finds an inverter.
	 */
	private List<InvertorBean> list;
	/**
	 * Dotted Wi-Fi address set in onResume and handed to every Udpthread the searches create.
	 */
	private String ip;
	/**
	 * Inverter Bean
	 */
	public Map<String, InvertorBean> invertorMap = new HashMap<String, InvertorBean>();
	private MyAdapater myAdapater;
	/**
	 * Needed before super.onCreate, because the stored language is read from it first.
	 */
	private DBManager mgr;
	private TextView searchingText;
	public Thread thread1;
	private Button searchBtn;
	private EditText searchEdit;
	
	private LinearLayout search_layout;
	// 搜索结束时的跟布局
	private LinearLayout searchend_layout;
	// 包含搜索的字，还有搜索的进度条
	private LinearLayout search_progressBarText;
	private InvertorBean itb;

	/**
	 * Holds the most recent search's Udpthread; each search overwrites it and SendThread reuses
	 * it.
	 */
	private Udpthread udpThread;

	/**
	 * Bound to the thread that builds the activity, so background searches use message 0 to run
	 * showall there.
	 */
	private Handler handler = new Handler() {
		@Override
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
			default:
				break;
			}
		}

	};

	/**
	 * Message 1 is posted just after the command is sent, and it hides old results behind the
	 * searching text. Message 0 is posted after the 3 s wait.
	 */
	private Handler searchStateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				updateBtn.setVisibility(View.VISIBLE);
				progressBarTitle.setVisibility(View.INVISIBLE);
				// Setting sendState away from "b" ends the SendThread loop after its current pass.
				// Message 0 means a search window has closed.
				sendState = "a";
				updateState = "";
				break;

			default:
				break;
			}
			// A separate switch handles message 1, so each message code touches only its own
			// views.
			switch (msg.what) {
			case 1:
				searchend_layout.removeAllViews();
				search_progressBarText.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Applies the stored language before super.onCreate, forcing the English locale when the value
	 * is "English", so that the views inflated next use English strings.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (mgr == null) {
			mgr = new DBManager(this);
		}
		String lang = mgr.queryCurrentLanguage();
		if ("English".equals(lang)) {
			System.out.println("是英文");
			Resources resources = getResources();
			Configuration config = resources.getConfiguration();
			config.locale = Locale.ENGLISH;
			DisplayMetrics dm = resources.getDisplayMetrics();
			resources.updateConfiguration(config, dm);
		}
		super.onCreate(savedInstanceState);
		// 除去标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before setContentView, or Android rejects the feature
		// request.
		super.setContentView(R.layout.offline_invertors_searching_page);

		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 获取返回按钮标识符
		backBtn = (Button) super.findViewById(R.id.offline_invertor_search_title_back_btn);
		// 获取标题文本框标识符
		invertorListTitle = (TextView) super
				.findViewById(R.id.offline_invertor_search_title_tv);
		updateBtn = (ImageButton) findViewById(R.id.updateBtn);
		progressBarTitle = (ProgressBar) findViewById(R.id.progressBar_title);
		searchingText = (TextView) super
				.findViewById(R.id.searchingText);
		searchend_layout = (LinearLayout) super.findViewById(R.id.searchend_layout);
		search_progressBarText = (LinearLayout) super.findViewById(R.id.search_progressBarText);
		
		// Inflated with no parent so showall can attach search_layout later; its ListView is only
		// reachable through the activity after that.
		LinearLayout layout = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.offline_invertors_searching_lv, null);
		search_layout = (LinearLayout) layout.findViewById(R.id.search_layout);
		

		// 设定文本框
		this.invertorListTitle.setText(R.string.invertorlist_title);
		System.out.println(invertorListTitle.getText().toString());

		// 给返回按钮设置监听器
		this.backBtn.setOnClickListener(this);
		// 设置touch事件
		this.backBtn.setOnTouchListener(this);
		// 设置手动刷新
		updateBtn.setOnClickListener(new UpdateBtnOnClickListener());

		// The network-settings dialog appears every time the activity is created, before any
		// search result.
		setNetworkMethod(this);
		System.out.println("#########");
		// Replaces the DBManager made at the top of onCreate; later calls use this second
		// instance.
		mgr = new DBManager(this);
		// Registers with MyApplication so the exit menu item can close this activity together with
		// the others.
		MyApplication.getInstance().addActivity(this);
		

	}

	@Override
	public void onClick(View v) {
		// 如果点击的是返回按钮，则finish当前Activity
		if (v.getId() == R.id.offline_invertor_search_title_back_btn) {
			finish();
		}
	}

	/**
	 * Runs on the UI thread from handler message 0. It swaps the searching text for the result
	 * layout, binds a new adapter, and then sets the ListView height to the sum of its rows.
	 * Example: three rows of 60 px with 1 px dividers give 3*60 + 2*1 = 182 px.
	 */
	public void showall() throws InterruptedException {
		// 隐藏正在搜索的文字进度条
		search_progressBarText.setVisibility(View.GONE);
		// search_layout is inflated once and detached. It can only be added while it has no
		// parent, so searchend_layout is emptied first, also here when two searches overlap.
		searchend_layout.removeAllViews();
		searchend_layout.addView(search_layout);
		// Found through the activity, which works only because search_layout was attached just
		// above.
		invertorListView = (ListView) super.findViewById(R.id.invertorListView);
		myAdapater = new MyAdapater();
		invertorListView.requestLayout();
		invertorListView.setAdapter(myAdapater);
		myAdapater.notifyDataSetChanged();
		invertorListView
				.setOnItemClickListener(new InvertorSelectListViewOnclickListener());
		ListAdapter listAdapter = invertorListView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, invertorListView);
				// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = invertorListView.getLayoutParams();
			// There is one divider fewer than rows, hence getCount() - 1.
			params.height = totalHeight
					+ (invertorListView.getDividerHeight() * (listAdapter
							.getCount() - 1));
			invertorListView.setLayoutParams(params);
		}
	}

	/**
	 * Shows an alert that puts a fixed suffix after the given label; its positive button only
	 * closes the dialog.
	 */
	public void openOptionDialog(String string) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(string + "不能为空!")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	/**
	 * getItem returns the position itself, so getItemAtPosition(position).toString() parsed back
	 * gives the same index. Example: row 2 gives Integer 2, then "2", then list.get(2).
	 */
	class InvertorSelectListViewOnclickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> list, View view, int position,
				long id) {
			System.out.println(list.getItemAtPosition(position) + "position----");
			InvertorBean selectInverter = OffLineInvertorSearchActivity.this.list
					.get(Integer.parseInt(list.getItemAtPosition(position)
							.toString()));
			System.out.println(selectInverter.getGatewaySN() + selectInverter.getIp());
			// The chosen inverter is saved through DBManager before ParameterSetActivity starts.
			mgr.addcurrentinvertor(selectInverter);
			OffLineInvertorSearchActivity.this.intent.setClass(
					OffLineInvertorSearchActivity.this,
					com.jl.offline.activity.ParameterSetActivity.class);
			OffLineInvertorSearchActivity.this.startActivity(intent);

		}
	}

	// 选取的ListView adapter
	public class MyAdapater extends BaseAdapter {

		/**
		 * Counts invertorMap, while getView reads list; the two sizes match right after a search
		 * copies the map.
		 */
		@Override
		public int getCount() {

			return invertorMap.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position, not the bean; the item listener relies on this to index list.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view, but a new ViewHolder is built and the views are looked
			// up again on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.offline_invertors_searching_detail_lv_item,
						null);
			}
			ViewHolder vh = new ViewHolder();

			vh.iv = (ImageView) convertView.findViewById(R.id.invertor_image);
			vh.tv = (TextView) convertView
					.findViewById(R.id.invertor_info_text);
			vh.iv1 = (ImageView) convertView.findViewById(R.id.right_image);
			convertView.setTag(vh);
			// Copies the whole of list into an array on each call; only itb[position] is then
			// used.
			InvertorBean[] itb = new InvertorBean[list.size()];
			for (int i = 0; i < list.size(); i++) {
				itb[i] = list.get(i);

			}
			vh.iv.setImageResource(R.drawable.invertor);
			vh.tv.setText("SN:" + itb[position].gatewaySN + "\nIP:"
					+ itb[position].ip);
			vh.iv1.setImageResource(R.drawable.item_select_image);

			return convertView;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single menu item, with id Menu.FIRST, that onOptionsItemSelected treats as exit.
		menu.add(Menu.NONE, Menu.FIRST, 1, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Scans at most 30 running services and compares each one's class name with className. It
	 * returns false when the list is empty or nothing matches.
	 */
	public boolean isServiceRunning(Context mContext,
			String className) {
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
				System.out.println("trueeeeeeeeeee");
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			// SendTcpDataService is stopped only if it is running, and then MyApplication finishes
			// the app.
			if (isServiceRunning(getApplication(),
					SendTcpDataService.class.getName()) != false) {
				stopService(new Intent(this, SendTcpDataService.class));
			}
			MyApplication.getInstance().exit();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * 设置网络
	 * 
	 * @param context
	 */
	public void setNetworkMethod(final Context context) {
		// 提示对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The positive button opens system settings so the user can join the inverter's Wi-Fi; the
		// negative button only closes the dialog.
		builder.setTitle(
				context.getResources().getString(
						R.string.login_network_setting_msg_text))
				.setMessage(
						context.getResources().getString(
								R.string.login_offline_content_msg_text))
				.setPositiveButton(
						context.getResources().getString(
								R.string.login_set_msg_text),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent;
								// Build.VERSION.SDK is a string and is parsed here. Example: "19"
								// parses to 19, which is above GINGERBREAD_MR1 (10), so the
								// general settings screen opens; older devices get wireless
								// settings.
								if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1) {
									intent = new Intent(
											Settings.ACTION_SETTINGS);
									context.startActivity(intent);
								} else {
									intent = new Intent(
											Settings.ACTION_WIRELESS_SETTINGS);
									context.startActivity(intent);
								}
							}
						})
				.setNegativeButton(
						context.getResources().getString(
								R.string.login_cancel_text),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * A search starts on every resume, including the return from ParameterSetActivity, and results
	 * from earlier searches stay in invertorMap.
	 */
	@Override
	protected void onResume() {
		// 先获取WifiManager
		WifiManager wifiManager = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		// 获取当前WiFi的连接信息
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		// 获取IP地址
		int ipAddress = wifiInfo.getIpAddress();

		ip = ((ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "."
				+ (ipAddress >> 16 & 0xff) + "." + (ipAddress >> 24 & 0xff));

		new Thread() {

			public void run() {

				// 搜索逆变器
				udpThread = new Udpthread(invertorMap, ip);
				// Any replies are left in invertorMap during the wait, since that map is passed to
				// Udpthread and read only after the socket closes.
				udpThread.ConnectSocket();
				udpThread.SendData("WIFIKIT-214028-READ");
				searchStateHandler.sendEmptyMessage(1);
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// Message 0 re-enables refresh before the socket is closed and the results are
				// read.
				searchStateHandler.sendEmptyMessage(0);
				udpThread.DisConnectSocket();

				// When nothing answered, list keeps its old contents and showall is not posted, so
				// the searching text from message 1 stays on screen.
				if (invertorMap.size() > 0) {
					System.out.println("@@@@@@@@222################");
					list = new ArrayList<InvertorBean>();
					for (Map.Entry<String, InvertorBean> entry : invertorMap.entrySet()) {
						list.add(entry.getValue());
						System.out.println("shujuwei:" + entry.getValue());
					}
					System.out.println("wei" + list.size());
					// Saved to the database on this background thread, before the UI is told to
					// redraw.
					mgr.addinvertors(list);
					handler.sendEmptyMessage(0);
				}

				super.run();
			}

		}.start();
		System.out.println("resume---------------------");
		super.onResume();
	}

	/**
	 * Only swaps the back button's pressed and unpressed images; returning false lets the click
	 * still reach onClick.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// 如果是按下,则更换返回按钮的背景图
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_press_img);
		}
		// 如果释放,则更换返回按钮的背景图
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_unpress_img);
		}

		return false;
	}

	// 刷新按钮监听
	private class UpdateBtnOnClickListener implements View.OnClickListener {

		/**
		 * Clears the old rows and invertorMap before searching again, so the new list shows only
		 * the inverters that answer this time.
		 */
		@Override
		public void onClick(View v) {
			// 让搜索的部分清空
			searchend_layout.removeAllViews();
			invertorMap.clear();
			updateBtn.setVisibility(View.INVISIBLE);
			progressBarTitle.setVisibility(View.VISIBLE);
			// Runs the same search steps as onResume, on a new thread for each click.
			new Thread() {

				public void run() {

					// 搜索逆变器
					udpThread = new Udpthread(invertorMap, ip);
					udpThread.ConnectSocket();
					udpThread.SendData("WIFIKIT-214028-READ");
					searchStateHandler.sendEmptyMessage(1);
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					searchStateHandler.sendEmptyMessage(0);
					udpThread.DisConnectSocket();

					if (invertorMap.size() > 0) {
						System.out.println("@@@@@@@@222################");
						list = new ArrayList<InvertorBean>();
						for (Map.Entry<String, InvertorBean> entry : invertorMap
								.entrySet()) {
							list.add(entry.getValue());
							System.out.println("shujuwei:" + entry.getValue());
						}
						System.out.println("wei" + list.size());
						mgr.addinvertors(list);
						handler.sendEmptyMessage(0);
					}

					super.run();

				}
			}.start();

		}

	}

	int what = 0;
	/**
	 * Runs one search like onResume but sends no searchStateHandler messages. It posts handler
	 * message what (0) even when no inverter was found.
	 */
	Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			try {

				System.out.println("qqqqqqqqq");
				// 搜索逆变器
				udpThread = new Udpthread(invertorMap, ip);
				udpThread.ConnectSocket();
				udpThread.SendData("WIFIKIT-214028-READ");
				Thread.sleep(3000);
				udpThread.DisConnectSocket();

				if (invertorMap.size() > 0) {
					System.out.println("@@@@@@@@################");
					list = new ArrayList<InvertorBean>();
					for (Map.Entry<String, InvertorBean> entry : invertorMap.entrySet()) {
						list.add(entry.getValue());
						System.out.println("shujuwei:" + entry.getValue());
					}
					mgr.addinvertors(list);

				}
				handler.sendEmptyMessage(what);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});

	int what1 = 0;
	/**
	 * SendThread loops while this is "b"; searchStateHandler message 0 sets it to "a". updateState
	 * is only ever reset to "".
	 */
	String sendState = "b";
	String updateState = "";

	/**
	 * Each pass repeats the refresh search steps on the existing udpThread instead of building a
	 * new one.
	 */
	private class SendThread implements Runnable {

		@Override
		public void run() {

			// Keeps repeating the 3 s broadcast until searchStateHandler message 0 sets sendState to "a".
			while ("b".equals(sendState)) {
				System.out.println("fa song shu ju");
				try {
					// udpThread is never created here, so a search must already have assigned it.
					udpThread.ConnectSocket();
					udpThread.SendData("WIFIKIT-214028-READ");
					searchStateHandler.sendEmptyMessage(1);
					Thread.sleep(3000);
					searchStateHandler.sendEmptyMessage(0);
					udpThread.DisConnectSocket();

					// The same copy, save and redraw as the other searches, done only when
					// invertorMap is not empty.
					if (invertorMap.size() > 0) {
						System.out.println("@@@@@@@@222################");
						list = new ArrayList<InvertorBean>();
						for (Map.Entry<String, InvertorBean> entry : invertorMap.entrySet()) {
							list.add(entry.getValue());
							System.out.println("shujuwei:" + entry.getValue());
						}

						System.out.println("wei" + list.size());
						mgr.addinvertors(list);
						handler.sendEmptyMessage(0);

					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}

	}

}
