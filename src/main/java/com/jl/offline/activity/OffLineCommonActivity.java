package com.jl.offline.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jinlang.ginlongweb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线模式界面的父类：侧边菜单数据、底部菜单（图表/报警/连接性测试/更多）的切换
 */
public class OffLineCommonActivity extends Activity {

	protected LinearLayout sideMenu; // 侧边菜单按钮
	protected LinearLayout tubiao, alarm, connect, more; // 底部菜单
	protected View imageViewMore;

	// 底部菜单：图表
	protected View.OnTouchListener viewPowerOut = new BottomMenuOnTouchListener(OffLineGraphActivity.class);
	// 底部菜单：报警
	protected View.OnTouchListener viewAlarm = new BottomMenuOnTouchListener(OffLineAlarmActivity.class);
	// 底部菜单：连接性测试（重新搜索并连接数据采集器）
	protected View.OnTouchListener viewConnect = new BottomMenuOnTouchListener(OffLineInvertorSearchActivity.class);

	// 按下显示按下背景，抬起时打开对应界面并关闭当前界面
	private class BottomMenuOnTouchListener implements View.OnTouchListener {
		private Class<?> target;

		BottomMenuOnTouchListener(Class<?> target) {
			this.target = target;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(R.drawable.common_buttom_press);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				startActivity(new Intent(OffLineCommonActivity.this, target));
				finish();
			}
			return true;
		}
	}

	// 侧边栏常用列表：0参数设置 1逆变器列表 2设备信息 3模式选择
	protected List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(item(R.drawable.side_param_set_img, R.string.paramset_title));
		list.add(item(R.drawable.side_invertor_list_img, R.string.invertorlist_title));
		list.add(item(R.drawable.side_device_info_img, R.string.device_info));
		list.add(item(R.drawable.side_model_select_img, R.string.model_select_title));
		return list;
	}

	// 侧边栏操作列表：0系统设置
	protected List<Map<String, Object>> getData1() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(item(R.drawable.side_setting_img, R.string.setting_title));
		return list;
	}

	private Map<String, Object> item(int img, int title) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("img", img);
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
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
}
