// Stand-in for the Bugly crash reporter (com.tencent.bugly.crashreport.CrashReport), written for this project:
// nothing is uploaded; user data is kept in memory.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {
	static final Map<String, String> userData = new HashMap<String, String>();

	public static void putUserData(Context context, String key, String value) {
		userData.put(key, value);
	}

	/** A caught exception the app reports; the stand-in has nowhere to send it. */
	public static void postCatchedException(Throwable thr) {
	}

	/** Settings passed to Bugly.init. */
	public static class UserStrategy {
		private final Context context;
		private String appChannel;
		private String appVersion;
		private boolean anrCrashMonitor;
		private boolean nativeCrashMonitor = true;
		private boolean buglyLogUpload;

		public UserStrategy(Context context) {
			this.context = context;
		}

		public void setAppChannel(String appChannel) {
			this.appChannel = appChannel;
		}

		public void setAppVersion(String appVersion) {
			this.appVersion = appVersion;
		}

		public void setEnableANRCrashMonitor(boolean enable) {
			this.anrCrashMonitor = enable;
		}

		public void setEnableNativeCrashMonitor(boolean enable) {
			this.nativeCrashMonitor = enable;
		}

		public void setBuglyLogUpload(boolean upload) {
			this.buglyLogUpload = upload;
		}
	}
}
