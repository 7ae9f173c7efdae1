/*
 * Shows the inverters saved in the local database as a list inside a horizontally sliding
 * side-menu layout, and routes taps to other offline screens. Each onResume rebuilds the whole
 * screen through InitView: it inflates the layouts, binds the two side-menu lists, queries the
 * inverters, sizes the list, builds the "more" popup, wires the bottom-bar controls and then hands
 * the transparent spacer and the content view to the scroll view. Tapping an inverter records it
 * as the current one through DBManager and opens ParameterSetActivity. Two back presses within
 * waitTime stop SendTcpDataService if it is running and exit the application.
 */
package com.jl.offline.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 逆变器列表界面
 */
public class OffLineInvertor_listActivity extends OffLineCommonActivity
{
	private int window_windth;
	private boolean hasMeasured = false;
	private boolean isScrolling = false;
	private View content_view;
	private View menu_view;

	private LayoutInflater layoutInflater;

	private OffLineMenuHorizontalScrollView scrollView;
	private LinearLayout ly_menu;
	private LinearLayout ly;

	private DBManager mgr;

	//左边菜单界面参数
	private TextView sidemenu_invertor_gatewaySn;
	private ListView side_menu_list_common;//普通操作列表
	private ListView side_menu_list_operate;//运营商操作列表

	private LinearLayout search_layout, searchend_layout;
	private TextView searchingText;

	private EditText searchEdit;
	private Button searchBtn;

	private ListView invertor_list;
	private MyAdapater myAdapater;

	private List<InvertorBean> list;
	private InvertorBean itb;

	private ViewTreeObserver viewTreeObserver;
	private int distance;

	private TextView t, invertorListTitle;

	//更多选项界面
	List<Map<String, String>> moreList_more;
	private ListView lvPopupList_more;
	private PopupWindow pwMyPopWindow_more;

	private Intent intent = new Intent();

	private GestureDetector gestureDetector;
	public Map<String, InvertorBean> aList;
	
	private int NUM_OF_VISIBLE_LIST_ROWS=4;
	
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always falls outside the waitTime window.
	 */
	private long exitTime = 0;
	/**
	 * Length in milliseconds of the window in which a second back press exits.
	 */
	private long waitTime=2000;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before any content is set, which holds here
		// because setContentView is only called later, in onResume.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
	}

	@Override
	protected void onResume()
	{
		// 载入菜单的布局
		layoutInflater = LayoutInflater.from(this);
		// The layout is inflated and set again on every resume, so returning from another screen
		// re-queries the database and shows newly saved or changed inverters.
		this.setContentView(layoutInflater.inflate(
				R.layout.offline_menu_scroll_view, null));
		InitView();
		MyApplication.getInstance().addActivity(this);// 添加页面
		super.onResume();
	}

	@SuppressLint("ResourceAsColor")
	private void InitView()
	{
		scrollView = (OffLineMenuHorizontalScrollView) findViewById(R.id.scrollView);
		ly_menu = (LinearLayout) findViewById(R.id.ly_menu);
		// 加载逆变器列表布局
		content_view = layoutInflater.inflate(R.layout.offline_invertor_list,
				null);
		invertorListTitle = (TextView) content_view
				.findViewById(R.id.common_in_title_tv);
		invertor_list = (ListView) content_view.findViewById(R.id.invertor_list);

		invertorListTitle.setTextColor(R.color.white);
		invertorListTitle.setText(R.string.invertorlist_title);
		
		//左边菜单显示
		sidemenu_invertor_gatewaySn = (TextView)super.findViewById(R.id.sidemenu_invertor_gatewaySn);
		side_menu_list_common=(ListView)findViewById(R.id.common_use_list);
		side_menu_list_operate=(ListView)findViewById(R.id.operate_list);

		side_menu_list_common.setAdapter(new SimpleAdapter(this,getData(),R.layout.offline_item,new String[]{"img","title"},new int[]{R.id.lv_item, R.id.tv_item}));
		side_menu_list_operate.setAdapter(new SimpleAdapter(this,getData1(),R.layout.offline_item,new String[]{"img","title"},new int[]{R.id.lv_item, R.id.tv_item}));
		
		side_menu_list_common.setOnItemClickListener(new SideMenuListOnItemClickListener());//绑定普通菜单事件
		side_menu_list_operate.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());//绑定操作事件

		// The DBManager is created only once per activity instance and is reused on later resumes.
		if (mgr == null)
		{
			mgr = new DBManager(this);
		}
		list = mgr.queryinvertorlist();
		System.out.println(list.size() + "aaa");
		try
		{
			// Builds the adapter from the list just queried, so list must be assigned first.
			show_invertorlist();//显示逆变器
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		//初始化右边菜单更多
		iniData_more();
		// The popup must exist before parentControl runs, because parentControl attaches a dismiss
		// listener to pwMyPopWindow_more.
		iniPopupWindow_more();
		
		sidemenu_invertor_gatewaySn.setText(mgr.querycurrentinvertor_local().gatewaySN);
		
		// parentControl assigns sideMenu from the content view, so it must run before the click
		// listener below and before initViews use sideMenu.
		parentControl();
		//点击菜单按钮
		sideMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				scrollView.clickMenuBtn();
			}
		});
		
		View leftView = new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);
		// The transparent spacer comes first and the content second, so the scroll view can slide
		// the content aside to reveal ly_menu beneath it.
		View[] children = new View[] { leftView, content_view };
		// 实例化滚动条
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(sideMenu),
				ly_menu);
		// 设置菜单
		scrollView.setMenuBtn(sideMenu);
	}

	/**
	 * Sets the adapter and then fixes the ListView height to the sum of its rows, so every row is
	 * laid out at once instead of scrolling inside the list.
	 */
	public void show_invertorlist() throws InterruptedException// 从本地数据库中找到所有的设备，并且显示在界面上。
	{
		myAdapater = new MyAdapater();
		invertor_list.requestLayout();
		invertor_list.setAdapter(myAdapater);
		myAdapater.notifyDataSetChanged();
		//添加事件点击监听
		invertor_list
				.setOnItemClickListener(new InvertorSelectListViewOnclickListener());
		
		
		/**动态设置高度**/
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = invertor_list.getAdapter();
		if (listAdapter == null)
		{
		    return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++)
		{ 
		    // listAdapter.getCount()返回数据项的数目
		    View listItem = listAdapter.getView(i, null, invertor_list);
		    // measure(0, 0) passes an unspecified measure spec, so each row reports its natural
		    // height.
		    listItem.measure(0, 0); 
		        // 计算子项View 的宽高 
		    totalHeight += listItem.getMeasuredHeight();
		            // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = invertor_list.getLayoutParams();
		// With 3 rows of 100 px and a 2 px divider, the height is 300 + 2 × (3 − 1) = 304.
		params.height = totalHeight
		        + (invertor_list.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符的高度 
		invertor_list.setLayoutParams(params);
	}

	
	/**显示“不能为空”提示框**/
	public void openOptionDialog(String string)
	{
		// The message is the given field name followed by the fixed "不能为空!" text; the OK button
		// only closes the dialog.
		new AlertDialog.Builder(this)
		// 提示框
				.setTitle("提示")// 提示框标题
				.setMessage(string + "不能为空!")// 提示框内容
				.setPositiveButton("确定", new DialogInterface.OnClickListener()// 确定按钮
						{
							public void onClick(DialogInterface dialog,
									int which)
							{// 捕获点击事件
								return;
							}
						}).show();// 让弹出框显示
	}
	/**
	 * 动态获取TextView控件宽度
	 */
	public void getMAX_WIDTH()
	{
		// menu_view and t must both be set before this is called, or the listener fails when the
		// next frame draws.
		viewTreeObserver = menu_view.getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{

				// hasMeasured limits the resize to the first pre-draw pass, because later frames
				// would otherwise reset the layout params every time.
				if (!hasMeasured)
				{
					window_windth = getWindowManager().getDefaultDisplay()
							.getWidth();
					// On a display 1080 px wide, t is given a width of 880 px.
					distance = window_windth - 200;

					ViewGroup.LayoutParams layoutParams = t.getLayoutParams(); // get
																				// the
																				// LayoutParams
																				// first
					layoutParams.width = distance; // set the latest width
					t.setLayoutParams(layoutParams); // reset the layoutParams

					hasMeasured = true;
				}
				// Returning true lets the pending draw go ahead.
				return true;
			}
		});
	}

	/**
	 * 父控监控
	 */
	private void parentControl()
	{
		// 因为需要触发的控件在子控件里面，所以通过子控件找到父控件中对应的控件，完成层次间的事件触发转换
		sideMenu = (LinearLayout) content_view
				.findViewById(R.id.side_menu);

		// Touch feedback for the menu button: the pressed background is shown on ACTION_DOWN and
		// cleared on ACTION_UP.
		sideMenu.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
					System.out.println("down");
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					System.out.println("up");
					sideMenu.setBackgroundResource(0);
				}
				// Returning false leaves the event unconsumed, so the click listener set in
				// InitView still fires.
				return false;
			}
		});

		tubiao = (LinearLayout) content_view.findViewById(R.id.tubiao_ly);
		tubiao.setOnTouchListener(viewPowerOut);
		
		alarm = (LinearLayout) content_view.findViewById(R.id.alarm_ly);
		alarm.setOnTouchListener(viewAlarm);
		
		connect = (LinearLayout) content_view.findViewById(R.id.connect_ly);
		connect.setOnTouchListener(viewConnect);
		
		more = (LinearLayout) content_view.findViewById(R.id.more_ly);
		// Toggles the "more" popup and marks the button as pressed while the popup is open.
		more.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//打开窗口或者关闭窗口
				if (pwMyPopWindow_more.isShowing())
				{
					pwMyPopWindow_more.dismiss();// 关闭
				} else
				{
					pwMyPopWindow_more.showAsDropDown(more);// 显示更多界面
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
		});
		//添加popupWindow取消焦点事件
		pwMyPopWindow_more.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			
			@Override
			public void onDismiss()
			{
				// Clears the pressed background however the popup closes, whether by a tap on the
				// button, an outside touch or an item selection.
				more.setBackgroundResource(0);
			}
		});

	}
	
	//初始化更多popupWindow数据
	private void iniData_more()
	{
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.more_income_text));
		map.put("img", String.valueOf(R.drawable.income));
		// Row order matters: the item click handler maps position 0 to income and position 1 to
		// CO2 savings.
		moreList_more.add(map);
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("share_key", getResources().getString(R.string.more_CO2_savings_text));
		map1.put("img", String.valueOf(R.drawable.co2));
		moreList_more.add(map1);
	}
	//初始化右上角更多弹出窗口
	private void iniPopupWindow_more()
	{
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.task_detail_popupwindow_more,null);
		lvPopupList_more = (ListView) layout.findViewById(R.id.lv_popup_list);
		lvPopupList_more.setCacheColorHint(Color.TRANSPARENT);
		// 创建一个PopuWidow对象
		pwMyPopWindow_more = new PopupWindow(layout);
		// Being focusable and outside-touchable with a background drawable lets a touch outside
		// the popup dismiss it.
		pwMyPopWindow_more.setFocusable(true);
		SimpleAdapter adapter = new SimpleAdapter(this.getApplicationContext(),
				moreList_more, R.layout.list_item_popupwindow_more,
				new String[] { "img", "share_key" }, new int[] {
						R.id.iv_list_item, R.id.tv_list_item });
		lvPopupList_more.setAdapter(adapter);
		// 设置每个子项点击事件
		lvPopupList_more.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				//打开窗口或者关闭窗口
				if (pwMyPopWindow_more.isShowing())
				{
					pwMyPopWindow_more.dismiss();// 关闭
				} else
				{
					// The popup is always showing when one of its rows is tapped, so in practice
					// this branch dismisses it before the new screen starts.
					pwMyPopWindow_more.showAsDropDown(imageViewMore);// 显示更多界面
				}
				
				if(position==0){
					OffLineInvertor_listActivity.this.startActivity(new Intent(
							OffLineInvertor_listActivity.this.getApplicationContext(), OffLineIncomeActivity.class));
				}else if(position==1){
					OffLineInvertor_listActivity.this.startActivity(new Intent(
							OffLineInvertor_listActivity.this.getApplicationContext(), OffLineCo2Activity.class));
				}
				
				
			}
		});
		// 获得Item的宽高
		lvPopupList_more.measure(0, 0);
		int width = lvPopupList_more.getMeasuredWidth();
		int height = lvPopupList_more.getMeasuredHeight();
		// 加60或30,确保不被切边
		pwMyPopWindow_more.setWidth(width + 60);
		// The measured size covers a single row, and the popup holds two rows, so the height is
		// doubled and padding is added. For example, a 200 × 50 measurement gives a popup of 260 ×
		// 130.
		pwMyPopWindow_more.setHeight(height * 2 + 30);
		pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.more_background_img));
		pwMyPopWindow_more.setOutsideTouchable(true);
	}
	
	//双击退出实现
	@Override
	public boolean onKeyDown(int code, KeyEvent event)
	{
		boolean flag =true;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& code == KeyEvent.KEYCODE_BACK)
		{
			long currentTime = System.currentTimeMillis();
			// If the first press came at 10000 ms, a second press at 11500 ms gives a difference
			// of 1500 and exits, while a press at 12500 ms shows the toast again and restarts the
			// window.
			if ((currentTime - exitTime) >= waitTime)
			{
				Toast.makeText(this, getResources().getString(R.string.info_exit_text),
						Toast.LENGTH_SHORT).show();
				exitTime = currentTime;
			} else
			{
				//查看服务是否开启，如果开启的话就关闭
				if(isServiceRunning(getApplication(),SendTcpDataService.class.getName())){
					// The TCP sending service is stopped before the exit so that it does not keep
					// running after the activities close.
					this.stopService(new Intent(this, SendTcpDataService.class));
				}
				MyApplication.getInstance().exit();
			}
		}else{
			// Keys other than back, and key events other than down, get the default handling. The
			// back-key branch returns true, so the default finish never runs.
			flag = super.onKeyDown(code, event);
		}
		
		return flag;
	}
		

	//左边菜单的第二个列表执行操作事件
	public class SideMenuOperateListOnItemClickListener implements
			AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// Positions here follow the order of the rows supplied by getData1(); only the first
			// row has an action.
			if (position == 0)// 代表系统管理
			{
				OffLineInvertor_listActivity.this.startActivity(new Intent(
						OffLineInvertor_listActivity.this, OffLineSettingActivity.class));
			}
		}
	}
	
	//左边菜单普通列表执行操作事件
	public class SideMenuListOnItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// Positions follow the order of the rows from getData(), so reordering that data
			// changes which screen each row opens.
			if(position==0)//代表数据中心
			{
				OffLineInvertor_listActivity.this.startActivity(new Intent(
						OffLineInvertor_listActivity.this, ParameterSetActivity.class));
			}else if(position==1){//逆变器列表
				// Position 1 starts another instance of this same list screen.
				OffLineInvertor_listActivity.this.startActivity(new Intent(
						OffLineInvertor_listActivity.this, OffLineInvertor_listActivity.class));
			}else if(position==2){//设备信息
				OffLineInvertor_listActivity.this.startActivity(new Intent(
						OffLineInvertor_listActivity.this, OffLineSideDeviceInfoActivity.class));
			}else if(position==3){//模式切换
				//首先先判断Local服务时候运行，如果运行，关闭该服务
				if(isServiceRunning(getApplication(),SendTcpDataService.class.getName())){
					
					OffLineInvertor_listActivity.this.stopService(new Intent(
							OffLineInvertor_listActivity.this, SendTcpDataService.class));
				}
				
				OffLineInvertor_listActivity.this.startActivity(new Intent(
						OffLineInvertor_listActivity.this, SideModelSelectActivity.class));
			}
		}
		
	}

	/**
	 * 逆变器列表监听事件
	 */
	class InvertorSelectListViewOnclickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id)
		{
			// The adapter's getItem returns the position itself, so parsing its string form gives
			// back the index into list.
			InvertorBean selectInverter = list.get(Integer.parseInt(parent
					.getItemAtPosition(index).toString()));

			// Records the chosen inverter as the current one before ParameterSetActivity is
			// opened.
			mgr.addcurrentinvertor(selectInverter);
			
			// Reuses the shared intent field, replacing its target class on each tap.
			OffLineInvertor_listActivity.this.intent.setClass(OffLineInvertor_listActivity.this,
					ParameterSetActivity.class);
			OffLineInvertor_listActivity.this.startActivity(OffLineInvertor_listActivity.this.intent);
		}
	}
	

	/**
	 * 显示逆变器列表Adapter
	 */
	public class MyAdapater extends BaseAdapter
	{
		@Override
		public int getCount()// 逆变器列表
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position rather than an InvertorBean;
			// InvertorSelectListViewOnclickListener depends on this to index into list.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(
						OffLineInvertor_listActivity.this.getApplicationContext()).inflate(
						R.layout.offline_invertors_searching_detail_lv_item, null);
			}
			// A new ViewHolder is built and the child views are looked up again on every call,
			// even when convertView is reused, so the tag is always refreshed.
			ViewHolder vh = new ViewHolder();
			vh.iv = (ImageView) convertView.findViewById(R.id.invertor_image);
			vh.tv = (TextView) convertView
					.findViewById(R.id.invertor_info_text);
			vh.iv1 = (ImageView) convertView.findViewById(R.id.right_image);
			convertView.setTag(vh);

			// Copies the whole list into an array on every call, then reads only the entry at
			// position.
			InvertorBean[] itb = new InvertorBean[list.size()];
			for (int i = 0; i < list.size(); i++)
				itb[i] = list.get(i);
			vh.iv.setImageResource(R.drawable.invertor);
			// Each row shows two lines, the gateway serial number and the IP address, for example
			// "SN:<gatewaySN>\nIP:<ip>".
			vh.tv.setText("SN:" + itb[position].gatewaySN + "\nIP:"
					+ itb[position].ip);
			vh.iv1.setImageResource(R.drawable.item_select_image);
			return convertView;
		}
	}

}
