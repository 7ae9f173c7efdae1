/*
 * Shows the login screen, fills it from locally stored credentials and sends login requests
 * through HttpApi. onResume rebuilds the layout, looks up every view, restores the remembered and
 * saved users from DBManager and attaches the listeners. When there is no network at resume time,
 * the login and demo click handlers are replaced by ones that only show a toast and the
 * network-settings dialog. A real login first writes the saved and remembered users, and a
 * successful response with a true status stores the user info and opens PowerStationsListActivity.
 */
package com.jl.online.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jinlang.ginlongweb.R;
import com.jl.api.HttpApi;
import com.jl.api.http.AbsHttpResponseListener;
import com.jl.dbutil.DBManager;
import com.jl.entity.RememberUser;
import com.jl.entity.User;

import java.util.List;

/**
 * @ClassName: LoginActivity
 * @Description:用户登录界面
 */
public class LoginActivity extends CommonActivity implements OnClickListener, OnTouchListener {

	private Button backBtn;
	private TextView loginTitle;
	private EditText ed_username, ed_password;
	private Button bt_login, bt_demo;
	private CheckBox rememberCb;
	private LinearLayout cBLy;
	/**
	 * Created anew on each resume and shared by onResume and all listeners for reading and writing
	 * stored users.
	 */
	private DBManager dbManager;
	/**
	 * rUser is the remembered entry and srUser the saved entry, both read in onResume.
	 */
	private RememberUser rUser, srUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, which here happens
		// later in onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Activity在手机上的标题
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// The layout and every view lookup are redone on each resume, so all view fields point at
		// the fresh views.
		super.setContentView(R.layout.online_login_page);
		backBtn = (Button) super.findViewById(R.id.common_back_btn);
		loginTitle = (TextView) super.findViewById(R.id.common_title_tv);

		ed_username = (EditText) super.findViewById(R.id.login_ed_username);
		ed_password = (EditText) super.findViewById(R.id.login_ed_password);
		bt_login = (Button) super.findViewById(R.id.login_login_btn);
		bt_demo = (Button) super.findViewById(R.id.login_demo_btn);
		rememberCb = (CheckBox) super.findViewById(R.id.login_cb);
		cBLy = (LinearLayout) super.findViewById(R.id.cb_ly);
		ed_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		dbManager = new DBManager(this);
		// A non-null username on the returned object is taken to mean a remembered user exists;
		// the object itself is not null-checked.
		rUser = dbManager.queryrememberuser();
		if (rUser.getUsername() != null) {
			ed_username.setText(rUser.getUsername());
			ed_password.setText(rUser.getPassword());
			// This runs before the checked-change listener is attached below, so restoring the
			// tick does not write the remembered user again.
			rememberCb.setChecked(true);
		}
		srUser = dbManager.querysaveuser();
		// The saved entry is read second, so when both entries exist its username and password
		// overwrite the fields while the checkbox keeps the remembered state.
		if (srUser.getUsername() != null) {
			ed_username.setText(srUser.getUsername());
			ed_password.setText(srUser.getPassword());
		}
		loginTitle.setText(R.string.login_title);
		backBtn.setOnClickListener(this);
		backBtn.setOnTouchListener(this);
		// Both buttons share the same listener class, which branches on the clicked view's id.
		bt_login.setOnClickListener(new LoginBtnOnClickListener());
		bt_demo.setOnClickListener(new LoginBtnOnClickListener());
		bt_login.setOnTouchListener(new BtnOnTouchListener());
		bt_demo.setOnTouchListener(new BtnOnTouchListener());
		cBLy.setOnClickListener(new CbLyOnClickListener());
		rememberCb.setOnCheckedChangeListener(new RememberOnCheckedChangeListener());

		// Connectivity is checked only at resume time; the handlers set here replace the ones set
		// above, so neither button reaches HttpApi until a later resume finds a network.
		if (!isConn(LoginActivity.this)) {
			setNetworkMethod(this);
			bt_login.setOnClickListener(new OnClickListener() { // 点击登录按钮
						@Override
						public void onClick(View v) {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.login_not_connect_msg_text),
									Toast.LENGTH_SHORT).show();
							setNetworkMethod(LoginActivity.this);
						}

					});
			bt_demo.setOnClickListener(new OnClickListener() { // 点击游客登入

						@Override
						public void onClick(View v) {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.login_not_connect_msg_text),
									Toast.LENGTH_SHORT).show();
							setNetworkMethod(LoginActivity.this);
						}

					});
		}
		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}

	@Override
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

	/**
	 * Returns true only when an active network exists and reports itself available; with no active
	 * network it returns false.
	 */
	public static boolean isConn(Context context) {
		boolean bisConnFlag = false;
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = conManager.getActiveNetworkInfo();
		if (network != null) {
			bisConnFlag = conManager.getActiveNetworkInfo().isAvailable();
		}
		return bisConnFlag;
	}

	/**
	 * Builds and shows the dialog in the given context: the positive button opens system settings
	 * and the negative one just dismisses.
	 */
	public void setNetworkMethod(final Context context) {
		AlertDialog.Builder builder = new Builder(context);
		builder.setTitle(
				context.getResources().getString(
						R.string.login_network_setting_msg_text))
				.setMessage(
						context.getResources().getString(
								R.string.login_network_setting_content_msg_text))
				.setPositiveButton(
						context.getResources().getString(
								R.string.login_set_msg_text),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialogInterface, int i) {
								// Build.VERSION.SDK is a string parsed to a number; for example
								// "19" gives 19, which is greater than GINGERBREAD_MR1 (10), so
								// general settings open, while 10 or lower opens wireless
								// settings.
								if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1) {
									context.startActivity(new Intent(
											android.provider.Settings.ACTION_SETTINGS));
								} else {
									context.startActivity(new Intent(
											android.provider.Settings.ACTION_WIRELESS_SETTINGS));
								}
							}
						})
				.setNegativeButton(
						context.getResources().getString(
								R.string.login_cancel_text),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Ticking stores whatever the fields hold at that moment, empty strings included, with the
	 * "checked" marker; unticking deletes the remembered user.
	 */
	private class RememberOnCheckedChangeListener implements
			OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked == true) {
				String username_text = ed_username.getText().toString();
				String password_text = ed_password.getText().toString();
				if (username_text != null && password_text != null) {
					dbManager.addRememberUser(username_text, password_text,
							"checked");
				}
			} else {
				dbManager.deleterememberuser();
			}
		}

	}

	/**
	 * Only the back button is wired to this handler, and it closes the activity.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_back_btn) {
			this.finish();
		}
	}

	/**
	 * Swaps the pressed and unpressed backgrounds of the login and demo buttons; returning false
	 * lets the touch go on to the click handler.
	 */
	private class BtnOnTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (v.getId() == R.id.login_login_btn) {
					bt_login.setBackgroundResource(R.drawable.login_btn_select_background);
				} else if (v.getId() == R.id.login_demo_btn) {
					bt_demo.setBackgroundResource(R.drawable.login_btn_select_background);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (v.getId() == R.id.login_login_btn) {
					bt_login.setBackgroundResource(R.drawable.login_btn_unselect_background);
				} else if (v.getId() == R.id.login_demo_btn) {
					bt_demo.setBackgroundResource(R.drawable.login_btn_unselect_background);
				}
			}
			return false;
		}
	}

	/**
	 * Does the same for the back button's images, also returning false so its click still fires.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_press_img);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_unpress_img);
		}
		return false;
	}

	
	
	/**
	 * Handles both the real and the demo login depending on the clicked button's id.
	 */
	private class LoginBtnOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.login_login_btn) {
				// Username is checked before password, so with both empty only the username toast
				// appears and no request is sent.
				if ("".equals(ed_username.getText().toString())) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.login_checkusername_text),
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(ed_password.getText().toString())) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.login_checkpassword_text),
							Toast.LENGTH_SHORT).show();
				} else {
					// The saved user is written before the request and whatever its result; its
					// password is empty unless remember is ticked, so a later resume then fills
					// only the username.
					dbManager.addSaveUser(ed_username.getText().toString(),
							rememberCb.isChecked() ? ed_password.getText().toString() : "");
					// Refreshes the remembered entry with the current field values while the box
					// is ticked.
					if (rememberCb.isChecked()) {
						dbManager.addRememberUser(ed_username.getText().toString(),
								ed_password.getText().toString(), "checked");
					}

					// The response arrives in the listener; the superclass handler runs first,
					// then this code checks the result.
					HttpApi.login(ed_username.getText().toString(),
							ed_password.getText().toString(),
							getSupportFragmentManager(),
							new AbsHttpResponseListener<User>() {
								@Override
								protected void onSuccessResultCode(
										User reponse) {
									super.onSuccessResultCode(reponse);
									// Success needs a non-null response whose status is true;
									// anything else shows the credential-error toast.
									if (reponse != null && reponse.getStatus()) {
										dbManager.addUserInfo(reponse);
										startActivity(new Intent(
												LoginActivity.this
														.getApplication(),
												PowerStationsListActivity.class));
									} else {
										Toast.makeText(
												getApplicationContext(),
												getResources()
														.getString(
																R.string.login_check_usernamepassword_text),
												Toast.LENGTH_SHORT).show();
									}
								}
							});
				}
			} else if (v.getId() == R.id.login_demo_btn) {
				// The demo path skips input checks and local saves, taking fixed credentials from
				// string resources, and handles the response in the same way.
				String name = getResources().getString(
						R.string.login_demo_username_text);
				String pwd = getResources().getString(
						R.string.login_demo_password_text);
				HttpApi.login(name, pwd, getSupportFragmentManager(),
						new AbsHttpResponseListener<User>() {
							@Override
							protected void onSuccessResultCode(User reponse) {
								super.onSuccessResultCode(reponse);
								if (reponse != null && reponse.getStatus()) {
									dbManager.addUserInfo(reponse);
									startActivity(new Intent(
											LoginActivity.this
													.getApplication(),
											PowerStationsListActivity.class));
								} else {
									Toast.makeText(
											getApplicationContext(),
											getResources()
													.getString(
															R.string.login_check_usernamepassword_text),
											Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		}
	}

	/**
	 * Lets a tap on the surrounding layout toggle the box; setChecked fires
	 * RememberOnCheckedChangeListener, so the remembered user is written or deleted.
	 */
	private class CbLyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (rememberCb.isChecked()) {
				rememberCb.setChecked(false);
			} else {
				rememberCb.setChecked(true);
			}
		}
	}

}
