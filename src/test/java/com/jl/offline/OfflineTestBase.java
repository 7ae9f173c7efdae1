package com.jl.offline;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jl.TestSupport;
import com.jl.dbutil.DBManager;
import com.jl.entity.InvertorBean;
import com.jl.entity.ParamBean;
import com.jl.offline.service.SendTcpDataService;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;

import stubs.logger.LoggerStandIn;

/** Shared set-up of the offline tests: the current logger, the phone's Wi-Fi, the running service, frames. */
public abstract class OfflineTestBase {
	static final String GW = String.valueOf(LoggerStandIn.LOGGER_SN);

	DBManager mgr() {
		return new DBManager(TestSupport.context());
	}

	static InvertorBean logger(String sn, String ip) {
		InvertorBean b = new InvertorBean();
		b.gatewaySN = sn;
		b.ip = ip;
		return b;
	}

	/** Stores the stand-in logger as the current one with these parameters (interval in minutes). */
	void currentLogger(double income, String money, double timeSpace) {
		InvertorBean b = logger(GW, LoggerStandIn.HOST);
		mgr().addcurrentinvertor(b);
		ParamBean p = new ParamBean();
		p.setCo2(0.8);
		p.setIncome(income);
		p.setMoneyType(money);
		p.setRongLiang(6);
		p.setTimeSpace(timeSpace);
		mgr().addinvertorinfo(b, p);
	}

	/** The phone on (or off) the logger's Wi-Fi, as WifiAdmin reads it. */
	static void wifi(boolean connected) {
		Context c = TestSupport.context();
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
						: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("WIFIKIT-214028");
		shadowOf((WifiManager) c.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/** Makes ActivityManager report SendTcpDataService as running (Robolectric does not on its own). */
	static void serviceRunning() {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(TestSupport.context(), SendTcpDataService.class);
		Context c = TestSupport.context();
		shadowOf((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
	}

	/** The service the app stopped last, or null. */
	static String stopped() {
		Intent i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStoppedService();
		return i == null ? null : TestSupport.className(i);
	}

	/** A real-time frame as TcpThread hands it to DataParse: Fac 50.00 Hz, Pac1 in W, E-Today in 0.01 kWh, E-Total in 0.1 kWh. */
	static String frame(String sn, int pac, int eToday, long eTotal) {
		int[] words = new int[17];
		words[13] = 5000;
		words[14] = pac;
		return TestSupport.received(TestSupport.frame(0x81, 0x01, sn, words, eToday, eTotal, 0));
	}

	/** The text of a row of the list, as its adapter draws it. */
	static String row(ListView list, int position, int textId) {
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(textId)).getText().toString();
	}
}
