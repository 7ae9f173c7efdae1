/*
 * Base activity for the app's screens. BottomMenuOnTouchListener turns a bottom-menu touch into
 * opening another screen and finishing this one. getData and getData1 build side-menu rows that
 * subclasses override, each row a map with "img" holding a drawable id and "title" holding the
 * resolved string. isServiceRunning scans the running services for a class name.
 */
package com.jl.online.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jinlang.ginlongweb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线模式界面的父类：侧边菜单数据、底部菜单（电站信息/发电量/设备信息/更多）的切换
 */
public class CommonActivity extends FragmentActivity {

	// 退出标志，语言选择和模式选择界面在onResume时读取
	public static boolean exit = false;

	protected LinearLayout sideMenu; // 侧边菜单按钮
	protected LinearLayout psInfo, enery, deviceInfo, more; // 底部菜单
	protected View imageViewMore;

	// 底部菜单：电站信息
	protected View.OnTouchListener viewPowerStationsInfo = new BottomMenuOnTouchListener(PowerStationInfoActivity.class);
	// 底部菜单：发电量
	protected View.OnTouchListener viewenergy = new BottomMenuOnTouchListener(EnergyActivity.class);
	// 底部菜单：设备信息
	protected View.OnTouchListener viewDeviceinfo = new BottomMenuOnTouchListener(InvertorChartActivity.class);

	// 按下显示按下背景，抬起时打开对应界面并关闭当前界面
	protected class BottomMenuOnTouchListener implements View.OnTouchListener {
		/**
		 * Activity class started when the touch is released.
		 */
		private Class<?> target;

		public BottomMenuOnTouchListener(Class<?> target) {
			this.target = target;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN and ACTION_UP act; every other action is consumed with no effect.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(R.drawable.common_buttom_press);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Finishing right after starting the target means Back does not return to the
				// screen being left.
				startActivity(new Intent(CommonActivity.this, target));
				finish();
			}
			// Returning true for ACTION_DOWN claims the gesture, which is what lets ACTION_UP
			// reach this listener.
			return true;
		}
	}

	// 侧边栏常用列表：0电站列表 1模式选择
	protected List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(item(R.drawable.side_power_station_list_img, R.string.powerstationslist_title));
		list.add(item(R.drawable.side_model_select_img, R.string.model_select_title));
		return list;
	}

	// 侧边栏操作列表：0设置 1退出
	protected List<Map<String, Object>> getData1() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(item(R.drawable.side_setting_img, R.string.setting_title));
		list.add(item(R.drawable.side_exit_img, R.string.exit));
		return list;
	}

	protected Map<String, Object> item(int img, int title) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("img", img);
		// The title is resolved when the row is built, so it shows the language in effect at that
		// moment.
		map.put("title", getResources().getString(title));
		return map;
	}

	/**
	 * 判断service是否启动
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
			// Matches the fully qualified class name, as given by the service class's getName, not
			// its simple name.
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
}
