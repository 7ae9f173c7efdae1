/*
 * Reports the SSID of the current WiFi connection. It first checks through ConnectivityManager
 * that WiFi is connected, and only then asks WifiManager for the connection info. Both system
 * services are fetched once in the constructor.
 */
package com.jl.commontcp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * @Description:工具类，获取当前连接的WiFi信息
 */
public class WifiAdmin {
	private WifiManager mWifiManager;
	private ConnectivityManager mConnectivityManager;

	public WifiAdmin(Context context) {
		mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * 当前WiFi的SSID；没有连接WiFi时返回null。
	 * Connected but without location permission (Android 8.1+) this is "<unknown ssid>", not null.
	 */
	@SuppressWarnings("deprecation")
	public String getSSID() {
		// Checking connectivity first lets a disconnected WiFi yield null rather than whatever
		// getConnectionInfo reports.
		NetworkInfo info = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info == null || !info.isConnected()) {
			return null;
		}
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		// Android wraps a UTF-8 SSID in double quotes, so callers comparing network names must
		// allow for them.
		return wifiInfo == null ? null : wifiInfo.getSSID();
	}

}
