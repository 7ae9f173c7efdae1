/*
 * Gives offline screens their bottom-menu listeners and side-menu rows. It reuses CommonActivity's
 * touch listener with offline target screens and overrides its two side-list builders.
 */
package com.jl.offline.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.jinlang.ginlongweb.R;
import com.jl.online.activity.CommonActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 离线模式界面的父类：侧边菜单数据、底部菜单（图表/报警/连接性测试/更多）的切换。
 * The side-menu button, "more", the tab switching and isServiceRunning come from CommonActivity.
 */
public class OffLineCommonActivity extends CommonActivity {

	/**
	 * Bottom-menu views for subclasses to bind; this class does not attach any listener to them
	 * itself.
	 */
	protected LinearLayout tubiao, alarm, connect; // 底部菜单

	// 底部菜单：图表
	protected View.OnTouchListener viewPowerOut = new BottomMenuOnTouchListener(OffLineGraphActivity.class);
	// 底部菜单：报警
	protected View.OnTouchListener viewAlarm = new BottomMenuOnTouchListener(OffLineAlarmActivity.class);
	// 底部菜单：连接性测试（重新搜索并连接数据采集器）
	protected View.OnTouchListener viewConnect = new BottomMenuOnTouchListener(OffLineInvertorSearchActivity.class);

	// 侧边栏常用列表：0参数设置 1逆变器列表 2设备信息 3模式选择
	@Override
	protected List<Map<String, Object>> getData() {
		// Rows stay in the numbered order given above, so add new entries at the end to keep
		// existing positions.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(item(R.drawable.side_param_set_img, R.string.paramset_title));
		list.add(item(R.drawable.side_invertor_list_img, R.string.invertorlist_title));
		list.add(item(R.drawable.side_device_info_img, R.string.device_info));
		list.add(item(R.drawable.side_model_select_img, R.string.model_select_title));
		return list;
	}

	// 侧边栏操作列表：0系统设置
	@Override
	protected List<Map<String, Object>> getData1() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Holds only the settings row; unlike CommonActivity's list, it has no exit entry.
		list.add(item(R.drawable.side_setting_img, R.string.setting_title));
		return list;
	}
}
