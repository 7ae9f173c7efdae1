// Stand-in for the Bugly crash-report/upgrade library (com.tencent.bugly), written for this project: no network, it only keeps values.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {
	static String appId;
	static boolean debug;
	static CrashReport.UserStrategy strategy;

	public static void init(Context context, String appId, boolean isDebug, CrashReport.UserStrategy strategy) {
		Bugly.appId = appId;
		Bugly.debug = isDebug;
		Bugly.strategy = strategy;
	}
}
