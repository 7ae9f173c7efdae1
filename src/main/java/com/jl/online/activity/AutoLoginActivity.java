/*
 * Logs in in the background with the remembered credentials. onCreate reads rememberuser and
 * starts a worker thread that calls LoginHttp, sending a null user on any exception. The
 * main-thread handler saves the user and opens the station list on success, or opens the login
 * screen otherwise, then finishes this activity in either case.
 */
package com.jl.online.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.jinlang.ginlongweb.R;
import com.jl.dbutil.DBManager;
import com.jl.entity.RememberUser;
import com.jl.entity.User;
import com.jl.httpclient.LoginHttp;

/**
 * 自动登录：用记住的用户名和密码登录，成功进入电站列表，失败进入登录界面
 */
public class AutoLoginActivity extends Activity {
	private DBManager dbManager;
	private RememberUser rUser;

	/**
	 * Created on the main thread, so handleMessage runs there and can start activities.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			User user = (User) msg.obj;
			if (user != null && user.getStatus()) {
				dbManager.addUserInfo(user);
				startActivity(new Intent(getApplication(), PowerStationsListActivity.class));
			} else {
				startActivity(new Intent(getApplication(), LoginActivity.class));
			}
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog); // 正在登录
		dbManager = new DBManager(this);
		rUser = dbManager.queryrememberuser();
		new Thread() {
			@Override
			public void run() {
				User user = null;
				try {
					// When no user is remembered, null username and password reach LoginHttp
					// unchanged.
					user = new LoginHttp().loginByUsernameAndPwd(rUser.getUsername(), rUser.getPassword());
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(0, user).sendToTarget();
			}
		}.start();
	}
}
