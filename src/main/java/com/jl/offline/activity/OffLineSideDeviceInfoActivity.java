/*
 * Shows an offline list of inverters for the current gateway, read from the local database, and
 * opens a graph screen for the one tapped. onCreate starts a background thread that waits, queries
 * DBManager for inverter records and a parameter bean, and posts message 0 when records exist. The
 * handler then runs showall on the UI thread. showall keeps one record per serial number, sorts
 * them newest first, binds them to MyAdapater and sizes the ListView to fit every row. The exit
 * menu item stops SendTcpDataService if it is running, then exits through MyApplication.
 */
package com.jl.offline.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import java.util.Map;
import java.util.Set;

public class OffLineSideDeviceInfoActivity extends Activity {
	private LinearLayout search_deviceInfo_layout;
	private LinearLayout search_progressBarText;
	private TextView deviceInfoTitle;
	private TextView searchingText;
	private EditText searchEdit;
	private Button searchBtn;
	private MyAdapater myAdapater;
	private ListView deviceinfoListView;
	private LinearLayout searchend_layout;
	
	private List<InvertorBean> list;
	private ParamBean paramBean;
	private InvertorBean itb;
	/**
	 * One Intent is reused for every item click; setClass sets the target again each time.
	 */
	private Intent intent = new Intent();
	private List<InvertorBean> inverterList;
	public Map<String,InvertorBean> invertorMap = new HashMap<String,InvertorBean>();
	private DBManager mgr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.offline_side_device_info);
		
		deviceInfoTitle = (TextView) super.findViewById(R.id.common_in_title_tv);
		searchingText = (TextView) super.findViewById(R.id.searchingText);
		search_progressBarText = (LinearLayout) super.findViewById(R.id.search_device_progressBarText);
		search_deviceInfo_layout = (LinearLayout) getLayoutInflater()  
				.inflate(R.layout.offline_device_info_listview, null)  
				.findViewById(R.id.search_deviceInfo_layout);
		deviceInfoTitle.setText(R.string.device_info);
		mgr = new DBManager(this);
		// mgr must be assigned before this start, because the thread's first query reads it.
		thread.start();
		System.out.println(mgr.querycurrentinvertor_local().gatewaySN+"wei");
		
		MyApplication.getInstance().addActivity(this);
		
	}
	/**
	 * The handler is built during construction on the main thread, so handleMessage and showall
	 * run on the UI thread. Only what 0 triggers showall; message 1, sent when both queries find
	 * nothing, falls to default and leaves the progress view showing.
	 */
	private Handler handler = new Handler(){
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
	 * Message code the handler treats as "records are ready".
	 */
	int what = 0;
	Thread thread = new Thread( new Runnable() {
		
		@Override
		public void run() {
			try {
				// Waits 5 seconds before the first query; if it returns no rows, waits another 5
				// and retries once.
				Thread.sleep(5000);
				System.out.println("一次查询");
				list = mgr.query(mgr.querycurrentinvertor_local().gatewaySN);
				paramBean = mgr.querycurrentinvertorparam();
				System.out.println(list.size()+"wei");
				if (list.size()>0){
					handler.sendEmptyMessage(what);
				}else{
					Thread.sleep(5000);
					System.out.println("再次查询");
					list = mgr.query(mgr.querycurrentinvertor_local().gatewaySN);
					paramBean = mgr.querycurrentinvertorparam();
					System.out.println(list.size()+"wei");
					if (list.size()>0){
						handler.sendEmptyMessage(what);
					}else{
						handler.sendEmptyMessage(1);
					}
				}
				
				
			} catch (Exception e) {
				// Any exception here is only printed and no message is sent, so showall never
				// runs.
				e.printStackTrace();
			}
		}
	} );
	/**
	 * Relies on list and paramBean having been filled by the background thread first.
	 */
	public void showall() throws InterruptedException{
		 
		search_progressBarText.setVisibility(View.GONE);	
		deviceinfoListView = (ListView) super.findViewById(R.id.deviceinfoListView);
			inverterList = new ArrayList<InvertorBean>();
			// Collapses records by serial number: if list holds two entries with the same sn, the
			// one later in list replaces the earlier.
			Map<String,InvertorBean> map = new HashMap<String,InvertorBean>();
			for(InvertorBean single:list){
				map.put(single.getSn(), single);
			}
			System.out.println("map大小为"+map.size());
			// HashMap iteration order is unspecified, so the sort below alone sets the display
			// order.
			Set<String> key = map.keySet();
		    for (Iterator<String> it = key.iterator(); it.hasNext();) {
		     String s = it.next();
		     System.out.println("map中内容："+map.get(s).sn);
		     inverterList.add(map.get(s));
		    }
		    // Descending by detail time: c2.compareTo(c1) puts a record at 12:00:00 before one at
		    // 09:00:00 on the same day. A time that fails to parse leaves that Calendar at the
		    // current moment, so it sorts as newest.
		    Collections.sort(inverterList, new Comparator<InvertorBean>() { 
		        public int compare(InvertorBean lhs, InvertorBean rhs) { 
		            String lhsTime=lhs.getDetailTime(); 
		            String rhsTime=rhs.getDetailTime(); 
		            //设置日期格式 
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
		            return c2.compareTo(c1); 
		        } 
		    }); 
			// A new adapter is created on every call; it reads inverterList live through getCount
			// and getView.
			myAdapater = new MyAdapater();
			deviceinfoListView.requestLayout();
			deviceinfoListView.setAdapter(myAdapater);
			myAdapater.notifyDataSetChanged();
			deviceinfoListView.setOnItemClickListener(new InvertorSelectListViewOnclickListener());
			//显示全部子项
			ListAdapter listAdapter = deviceinfoListView.getAdapter();   
	        if (listAdapter == null) {
	           
	        }else{
	        	
	            // Measures every row and sums the heights so the ListView is tall enough for all
	            // rows and does not scroll inside itself.
	            int totalHeight = 0;
	            for (int i = 0; i < listAdapter.getCount(); i++) {
	             
	                View listItem = listAdapter.getView(i, null, deviceinfoListView);
	               
	                listItem.measure(0, 0); // 计算子项View 的宽高
	                
	                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
	             
	            }

	            ViewGroup.LayoutParams params = deviceinfoListView.getLayoutParams();
	            // Adds one divider between each pair of rows: 3 rows of 100px with a 2px divider
	            // give 300 + 2 × 2 = 304.
	            params.height = totalHeight + deviceinfoListView.getDividerHeight() * (listAdapter.getCount() - 1);
	             
	            deviceinfoListView.setLayoutParams(params);
	        }
		}
	/**
	 * Shows a prompt with the given field name followed by a cannot-be-empty note; the button has
	 * no action beyond closing the dialog.
	 */
	public void openOptionDialog(String string){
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
	public class MyAdapater extends BaseAdapter {

		@Override
		public int getCount() {
			return inverterList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the bean; callers index inverterList directly
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view, but a fresh ViewHolder is still built and its views
			// looked up on every bind.
			if(convertView == null){
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.offline_device_info_detail_lv_item, null);
			}
			ViewHolder vh = new ViewHolder();
			vh.iv = (ImageView) convertView.findViewById(R.id.deviceInfo_image);
			vh.tv = (TextView) convertView.findViewById(R.id.deviceInfo_text);
			vh.iv1 = (ImageView) convertView.findViewById(R.id.deviceInfo_right_image);
			convertView.setTag(vh);
			
			vh.iv.setImageResource(R.drawable.ni_bian_qi);
			// pac is divided by 1000 for kW, so "2500" shows 2.5kW. Income is paramBean's income
			// rate times eTotal, formatted to two decimals, so 0.5 × 1234 shows 617.00. pac and
			// eTotal must parse as doubles or Double.parseDouble throws.
			vh.tv.setText(inverterList.get(position).sn
					+ "\n" 
					+ getResources().getString(R.string.device_info_inverter_type_text)
					+ "--\n"
					+ getResources().getString(R.string.device_info_power_text)
					+ Double.parseDouble(inverterList.get(position).pac) / 1000 + "kW\n"	
					+ getResources().getString(R.string.device_info_etotal_text)
					+ inverterList.get(position).eTotal + "KWh\n" 
					+ getResources().getString(R.string.device_info_income_text)
					+ new DecimalFormat("0.00").format((paramBean.getIncome() * Double.parseDouble(inverterList.get(position).eTotal)))
					+ paramBean.getMoneyType()+ "\n"
					+ getResources().getString(R.string.device_info_last_update_time_text) + inverterList.get(position).detailTime);
			vh.iv1.setImageResource(R.drawable.item_select_image);
			return convertView;
		}

	}
	class InvertorSelectListViewOnclickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> list, View view,int position, long id) {
			// Stores the tapped inverter as the current one through DBManager before opening
			// OffLineGraphActivity.
			mgr.addcurrentinverter(inverterList.get(position));
			intent.setClass(OffLineSideDeviceInfoActivity.this, OffLineGraphActivity.class);
			startActivity(intent);

		}
		
	}
	
	/**
	 * 创建菜单按钮事件和添加退出菜单按钮
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu.FIRST is the id given to the exit item in onCreateOptionsMenu.
		if (item.getItemId() == Menu.FIRST) {
			// The service is stopped only if a running instance with this class name is found.
			if(isServiceRunning(getApplication(), SendTcpDataService.class.getName())){
				stopService(new Intent(this, SendTcpDataService.class));
			}
			MyApplication.getInstance().exit();
			
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 添加退出菜单按钮
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST, 1, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * 判断指定的服务是否正在运行
	 */
	public boolean isServiceRunning(Context mContext, String className) {

	    boolean isRunning = false;

	    ActivityManager activityManager = (ActivityManager)

	            mContext.getSystemService(Context.ACTIVITY_SERVICE);

	    // Asks for at most 30 running services, so a service outside those 30 is reported as not
	    // running.
	    List<ActivityManager.RunningServiceInfo> serviceList

	             = activityManager.getRunningServices(30);

	   // An empty service list returns false without looping.
	   if (!(serviceList.size()>0)) {

	        return false;

	    }

	    

	    for (int i=0; i<serviceList.size(); i++) {
	        // Matches on the fully qualified class name and stops at the first match.
	        if (serviceList.get(i).service.getClassName().equals(className)) {

	            isRunning = true;
	            System.out.println("trueeeeeeeeeee");

	            break;

	      }

	    }
	    return isRunning;

	}
}
