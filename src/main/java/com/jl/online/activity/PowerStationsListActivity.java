/*
 * Shows the logged-in user's power stations in a pull-to-refresh list that is loaded from the
 * server one page at a time. onCreate reads the user name and token once from DBManager, and every
 * request reuses them. onResume and a pull-down reset pageIndex to 1 and call
 * getPowerStationsList. While maxPage is still 0, that call first fetches the page count, and the
 * count's success callback then requests the page. A pull-up asks for the next page while
 * pageIndex is below maxPage; page 1 replaces the list and later pages are appended. Tapping a row
 * stores that station as the current one and opens the station detail screen.
 */
package com.jl.online.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jinlang.ginlongweb.R;
import com.jl.api.HttpApi;
import com.jl.api.http.AbsHttpResponseListener;
import com.jl.api.http.retbean.GetPlantCountsRetbean;
import com.jl.api.http.retbean.GetPlantsRetBean;
import com.jl.dbutil.DBManager;
import com.jl.entity.PowerStation;
import com.jl.entity.User;
import com.jl.entity.ViewHolder;
import com.jl.util.BigDecimalUtil;
import com.jl.util.LoadImageUtil;
import com.jl.util.TimeZoneFormat;
import com.jl.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class PowerStationsListActivity extends CommonActivity implements OnClickListener, OnTouchListener
{
	// 영역 선언
	private Button								backBtn, pslSearchBtn;
	private TextView							pslTitle;
	private PullToRefreshListView				pslListView;

	// DB 관련
	private DBManager							dbManager;
	private User								userinfo;

	// 파라미터 선언
	private String								username;
	private String								token;

	// Handler 선언
	private Handler								handler;

	// 기타 변수
	private List<PowerStation>					powerStationList	= new ArrayList<PowerStation>();
	private MyAdapater							myAdapater;
	/**
	 * 1-based number of the page to request next. A value of 1 tells the success callback to clear
	 * powerStationList before adding rows, so a refresh replaces the list instead of appending to
	 * it.
	 */
	private int									pageIndex			= 1;
	/**
	 * Only getPowerStationCount assigns this, and it always sets a value of at least 1. After the
	 * first successful count, later loads skip the count request for the rest of this activity's
	 * life.
	 */
	private int									maxPage				= 0;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		handler = new Handler();

		// 필드값 설정
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.online_power_stations_list);

		// 영역 초기화
		pslListView = (PullToRefreshListView) super.findViewById(R.id.power_stations_lv);
		myAdapater = new MyAdapater();
		pslListView.setAdapter(myAdapater);
		pslListView.setOnItemClickListener(new PowerStationsListViewOnclickListener());
		pslListView.setOnRefreshListener(new OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Restarting at page 1 makes the next successful response replace the list rather
				// than add duplicate rows.
				pageIndex = 1;
				getPowerStationsList(username, token);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Example: with maxPage 3, a pull at pageIndex 2 requests page 3. A pull at
				// pageIndex 3 sends no request; after 1000 ms it shows a toast and hides the pull
				// indicator.
				if (pageIndex < maxPage)
				{
					pageIndex++;
					getPowerStationsList(username, token);
				}
				else
				{
					handler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							ViewUtil.showShort(getApplicationContext(), getString(R.string.stations_1));
							pslListView.onRefreshComplete();
						}
					}, 1000);
				}
			}
		});
		backBtn = (Button) super.findViewById(R.id.common_back_btn);
		pslTitle = (TextView) super.findViewById(R.id.common_title_tv);
		pslSearchBtn = (Button) super.findViewById(R.id.psl_search_btn);
		pslTitle.setText(R.string.powerstationslist_title);
		backBtn.setOnClickListener(this);
		backBtn.setOnTouchListener(this);
		pslSearchBtn.setOnClickListener(new SearchBtnOnClickListener());

		// 获得用户信息
		dbManager = new DBManager(this);
		// The name and token are captured here once and are not re-read in onResume.
		userinfo = dbManager.querycurrentuserinfo();
		username = userinfo.getUserName();
		token = userinfo.getToken();

		// 添加activity
		MyApplication.getInstance().addActivity(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		pslListView.setRefreshing();
		// setRefreshing() only shows the header; the listener runs only when a pull is released
		pageIndex = 1;
		getPowerStationsList(username, token);
	}

	/**
	 * 获得总页数
	 */
	private void getPowerStationCount(final String username, final String token)
	{
		// Fetches only the number of pages. The station rows are requested from the success
		// callback once maxPage is known.
		HttpApi.getStationsCount(username, token, null, new AbsHttpResponseListener<GetPlantCountsRetbean>()
		{
			@Override
			protected void onSuccessResultCode(GetPlantCountsRetbean reponse)
			{
				super.onSuccessResultCode(reponse);
				// A response counts as valid only when it is non-null and its error code is empty.
				// Otherwise the indicator is hidden and maxPage stays 0, so the next refresh asks
				// for the count again.
				if ((null != reponse) && (TextUtils.isEmpty(reponse.getErrorCode())))
				{
					// 设置总页数
					maxPage = Math.max(1, reponse.getPageCount()); // no stations: one empty page (0 means not counted yet)
					// When there is a single page, pull-up is turned off by allowing pulls only
					// from the start. Nothing in this class sets the mode back.
					if (maxPage == 1)
						pslListView.setMode(Mode.PULL_FROM_START);
					// maxPage is now non-zero, so this call takes the else branch and fetches page
					// pageIndex.
					getPowerStationsList(username, token);
				}
				else
				{
					pslListView.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * 获得电站列表
	 */
	private void getPowerStationsList(final String username, final String token)
	{
		// A count of 0 means the count has not been fetched yet, so the page request is routed
		// through getPowerStationCount first.
		if (maxPage == 0)
		{
			getPowerStationCount(username, token);
		}
		else
		{
			HttpApi.getStations(username, pageIndex, token, null, new AbsHttpResponseListener<GetPlantsRetBean>()
			{
				@Override
				protected void onSuccessResultCode(GetPlantsRetBean reponse)
				{
					super.onSuccessResultCode(reponse);
					if ((null != reponse.getPlants()) && (reponse.getPlants().size() > 0))
					{
						// The clear happens only when a non-empty page arrives, so the old rows
						// stay visible until the replacement is in hand.
						if (pageIndex == 1)
						{
							powerStationList.clear();
						}
						powerStationList.addAll(reponse.getPlants());
						pslListView.setVisibility(View.VISIBLE);
						myAdapater.notifyDataSetChanged();
					}
					else
					{
						// An empty page 1 empties the list on screen. An empty later page leaves
						// the rows already loaded untouched.
						if (pageIndex == 1)
						{
							powerStationList.clear();
							myAdapater.notifyDataSetChanged();
						}
						pslListView.onRefreshComplete();
					}
				}

				@Override
				protected void onFinish()
				{
					super.onFinish();
					// onFinish hides the refresh header as well, in addition to the explicit
					// onRefreshComplete calls in the success branches.
					pslListView.onRefreshComplete();
				}
			});
		}
	}

	/**************************************/
	/********** Checking Services *********/
	/**************************************/

	/**
	 * 判断service是否启动
	 */
	@Override
	public boolean isServiceRunning(Context mContext, String className)
	{
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Only up to 30 running services are examined, so a matching service outside that set is
		// reported as not running.
		List<RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
		if (!(serviceList.size() > 0))
		{
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++)
		{
			if (serviceList.get(i).service.getClassName().equals(className))
			{
				isRunning = true;
				System.out.println("trueeeeeeeeeee");
				break;
			}
		}
		return isRunning;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Swaps the back-button image on press and on release. Returning false lets onClick still
		// receive the tap.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_press_img);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_unpress_img);
		}
		return false;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.common_back_btn)
		{
			this.finish();
		}
	}

	/**********************************************/
	/********** SearchBtnOnClickListener **********/
	/**********************************************/
	private class SearchBtnOnClickListener implements OnClickListener
	{

		@Override
		public void onClick(View v)
		{
		}
	}

	/**********************************************/
	/*****PowerStationsListViewOnclickListener*****/
	/**********************************************/
	private class PowerStationsListViewOnclickListener implements OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> list, View view, int position, long id)
		{
			// 列表首项为下拉刷新头部，位置需减一
			dbManager.addCurrentPowerStation(powerStationList.get(position - 1));
			// The station is written to the database before the detail screen starts.
			startActivity(new Intent(getApplicationContext(), PowerStationInfoActivity.class));
		}
	}

	/**********************************************/
	/***************** Adapater *******************/
	/**********************************************/
	public class MyAdapater extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return powerStationList.size();
		}

		@Override
		public Object getItem(int position)
		{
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
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.online_power_stations_list_detail_lv, null);
			}
			// A new holder is built and re-tagged on every call, including when convertView is
			// being reused.
			ViewHolder vh = new ViewHolder();
			vh.iv = (ImageView) convertView.findViewById(R.id.power_station_image);
			vh.tv = (TextView) convertView.findViewById(R.id.power_station_info_text);
			vh.iv1 = (ImageView) convertView.findViewById(R.id.right_image);
			convertView.setTag(vh);
			PowerStation[] stations = new PowerStation[powerStationList.size()];
			for (int i = 0; i < powerStationList.size(); i++)
			{
				stations[i] = powerStationList.get(i);
			}
			String power;
			double powerValue = (stations[position].getCurrentPower()) * 1000; // kW -> W
			// The value is shown in kW only when it is above 1000 W. Example: currentPower 2.5
			// gives 2500 W, which becomes 2.5 kW rounded to two decimals. 0.8 gives 800 W and
			// stays in W. Exactly 1000 W stays in the W branch.
			if (BigDecimalUtil.compare(powerValue, 1000) == 1)
			{
				double powerKw = BigDecimalUtil.divide(powerValue, 1000);
				power = BigDecimalUtil.keepDecimal(powerKw, 2) + "kW\n";
			}
			else
			{
				power = BigDecimalUtil.keepDecimal(powerValue, 2) + "W\n";
			}
			// Builds one multi-line label: name, city and country, today's energy, current power,
			// and last update time. The update time has "000" appended before formatting; for
			// example, 1500 becomes the string "1500000", which turns a seconds count into
			// milliseconds.
			vh.tv.setText(stations[position].getPowerStationName() + "\n" + stations[position].getCity() + " " + stations[position].getCountry() + "\n" + getResources().getString(R.string.powerstationslist_today_power_text) + stations[position].geteToday() + "kWh\n"
					+ getResources().getString(R.string.powerstationslist_current_power_text) + power
					+ getResources().getString(R.string.powerstationslist_lastupdatetime_text) + new TimeZoneFormat().formatByTimeZoneAndZTime(stations[position].getTimeArea(), stations[position].getLastUpdateTime() + "000"));
			vh.iv1.setImageResource(R.drawable.common_item_can_select);
			// The picture is loaded into the row's image view from the station's URL.
			LoadImageUtil.loadPicWithResId(stations[position].getPicUrl(), vh.iv);
			return convertView;
		}
	}
}
