/*
 * Application entry point that keeps the application context in a static field, then sets up crash
 * reporting and upgrades through Bugly, and image loading through Universal Image Loader. The
 * context is stored first because both setup steps read it.
 */
package com.jl.common.activity;

import android.app.Application;
import android.content.Context;

import com.jl.constant.ConfigConstant;
import com.jl.online.activity.LoginActivity;
import com.jl.util.ApplicationUtil;
import com.jl.util.ViewUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends Application {
	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Has to be assigned before initBugly and initImageLoader, which both pass appContext on.
		appContext = this.getApplicationContext();

		// 初始化Bugly
		initBugly();
		initImageLoader();

	}

	/** 初始化Bugly */
	private void initBugly() {
		String appId = "YOUR_BUGLY_APP_ID";
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(
				getApplicationContext());
		strategy.setAppChannel("official");// 官方渠道
		// The reported version comes from ApplicationUtil using the context stored in onCreate.
		strategy.setAppVersion(ApplicationUtil.getVersion(appContext));
		strategy.setEnableANRCrashMonitor(true);// 开启ANR超时检查
		strategy.setEnableNativeCrashMonitor(false);// 关闭本地崩溃监控
		strategy.setBuglyLogUpload(true);
		
		// 自动初始化升级模块
        Beta.autoInit = true;
        // 关闭自动检查更新
        Beta.autoCheckUpgrade = false;
        // 延迟1秒初始化升级模块
        Beta.initDelay = 1*1000;
        // Upgrade dialogs may only appear on LoginActivity.
        Beta.canShowUpgradeActs.add(LoginActivity.class);
		// The Beta fields above are set before this call so the upgrade module picks them up when
		// it starts.
		Bugly.init(getApplicationContext(), appId, true, strategy);
		// 设置日志缓存大小
		BuglyLog.setCache(12 * 1024);
	}

	@SuppressWarnings("deprecation")
	private void initImageLoader() {

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				appContext);
		config.threadPoolSize(5);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.memoryCacheExtraOptions(ViewUtil.getScreenWidth(appContext),
				ViewUtil.getScreenHeight(appContext));
		config.denyCacheImageMultipleSizesInMemory();
		// 30% of the maximum heap. With a 256 MB heap that gives 268435456 × 0.3 = 80530636.8,
		// rounded to 80530637 bytes.
		int memoryCacheSize = (int) Math.round(Runtime.getRuntime().maxMemory() * 0.3d);
		config.memoryCache(new UsingFreqLimitedMemoryCache(memoryCacheSize));
		config.memoryCacheSize(memoryCacheSize);
		// The disk cache is capped at both 100 files and 100 MB, whichever limit is hit first.
		config.diskCacheFileCount(100);
		config.diskCacheExtraOptions(ViewUtil.getScreenWidth(appContext),
				ViewUtil.getScreenHeight(appContext), null);
		config.diskCacheSize(100 * 1024 * 1024);
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// LIFO serves the newest requests first, so images just scrolled into view load before
		// older queued ones.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		// Connect and read timeouts come from ConfigConstant.
		config.imageDownloader(new BaseImageDownloader(appContext, ConfigConstant.CONNECTION_TIMEOUT,
				ConfigConstant.READ_TIMEOUT));
		config.writeDebugLogs();
		ImageLoader.getInstance().init(config.build());
	}
}
