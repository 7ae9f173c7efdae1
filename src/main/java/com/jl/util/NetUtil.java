/*
 * Reports whether the device has a connected active network, using the application context so
 * callers need no Activity.
 */
package com.jl.util;

import com.jl.common.activity.MyApplication;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {
	/**
	 * True when the active network is connected.
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager conManager = (ConnectivityManager) MyApplication.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when there is no default network, which counts as not
		// connected.
		NetworkInfo network = conManager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
