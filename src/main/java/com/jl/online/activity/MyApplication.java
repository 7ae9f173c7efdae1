/*
 * Process-wide registry that lets exit finish every open activity. getInstance lazily creates the
 * single instance under the class lock, addActivity records each activity once, and exit finishes
 * all recorded activities and empties the list.
 */
package com.jl.online.activity;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 管理打开的Activity，用于退出程序（不是Application类，Application是com.jl.common.activity.MyApplication）
 */
public class MyApplication {
	private static MyApplication instance;
	/**
	 * An activity stays listed until exit runs; nothing here removes one that finished on its own.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	private MyApplication() {
	}

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	// 添加Activity，页面每次onResume都会调用，已添加的不再重复添加
	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	// 关闭所有已添加的Activity
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
