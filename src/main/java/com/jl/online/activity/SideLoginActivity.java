/*
 * Login screen that fills in stored credentials, validates the input, and signs in through
 * HttpApi.login. onCreate first applies the remembered record (which also ticks the remember box)
 * and then the saved record, so the saved values win when both exist. A successful login stores
 * the returned user through DBManager and opens the station list, whose onCreate reads the current
 * user from DBManager. The demo button signs in with credentials taken from string resources. Both
 * the exit menu item and a double back press stop SendTcpDataService if it is running, then close
 * the app through MyApplication.
 */
package com.jl.online.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jinlang.ginlongweb.R;
import com.jl.api.HttpApi;
import com.jl.api.http.AbsHttpResponseListener;
import com.jl.dbutil.DBManager;
import com.jl.entity.RememberUser;
import com.jl.entity.User;
import com.jl.offline.service.SendTcpDataService;

import java.util.List;

@SuppressLint("NewApi")
public class SideLoginActivity extends FragmentActivity
{
	// 영역 선언
	private EditText				ed_username, ed_password;
	private Button					bt_login, bt_demo;
	private CheckBox				rememberCb;
	private LinearLayout			cBLy;
	private TextView				loginTitle;
	private ImageButton				backBtn;

	// 기타 선언
	private ProgressDialog			proDialog;
	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
	 * always show the toast.
	 */
	private long					exitTime	= 0;
	/**
	 * Window in milliseconds within which a second back press exits.
	 */
	private long					waitTime	= 2000;
	private DBManager				dbManager;
	private RememberUser			rUser;
	private RememberUser			srUser;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// 필드값 설정
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.online_side_login_page);

		// 영역 초기화
		loginTitle = (TextView) super.findViewById(R.id.common_in_title_tv);
		ed_username = (EditText) super.findViewById(R.id.login_ed_username);
		ed_password = (EditText) super.findViewById(R.id.login_ed_password);
		bt_login = (Button) super.findViewById(R.id.login_login_btn);
		bt_demo = (Button) super.findViewById(R.id.login_demo_btn);
		rememberCb = (CheckBox) super.findViewById(R.id.login_cb);
		cBLy = (LinearLayout) super.findViewById(R.id.cb_ly);
		ed_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// 비밀번호와 유저이름이 기억 되 있는가를 검사해 출력해준다
		dbManager = new DBManager(this);
		rUser = dbManager.queryrememberuser();
		// A stored record counts as present when its username is non-null. Only this remembered
		// record ticks the checkbox.
		if (rUser.getUsername() != null)
		{
			ed_username.setText(rUser.getUsername());
			ed_password.setText(rUser.getPassword());
			rememberCb.setChecked(true);
		}

		// 저장된 비번과 유저 이름이 있는가 확인하고 출력해준다
		srUser = dbManager.querysaveuser();
		// Applied after the remembered record, so these values overwrite the fields when both
		// records exist.
		if (srUser.getUsername() != null)
		{
			ed_username.setText(srUser.getUsername());
			ed_password.setText(srUser.getPassword());
		}

		// UI 설치
		loginTitle.setText(R.string.login_title);

		// 리스너 설정
		bt_login.setOnClickListener(new LoginBtnOnClickListener());
		bt_demo.setOnClickListener(new LoginBtnOnClickListener());
		bt_login.setOnTouchListener(new BtnOnTouchListener());
		bt_demo.setOnTouchListener(new BtnOnTouchListener());
		cBLy.setOnClickListener(new CbLyOnClickListener());
		rememberCb.setOnCheckedChangeListener(new RememberOnCheckedChangeListener());

		// 액티비티 추가
		MyApplication.getInstance().addActivity(this);
	}

	/**
	 * 创建菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The id Menu.FIRST + 0 is the one matched in onOptionsItemSelected.
		menu.add(Menu.NONE, Menu.FIRST + 0, 1, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 菜单选项
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == Menu.FIRST + 0)
		{
			// The service is stopped before MyApplication exits.
			if (isServiceRunning(getApplication(), SendTcpDataService.class.getName()))
			{
				Intent intent = new Intent(this, SendTcpDataService.class);
				stopService(intent);
			}
			MyApplication.getInstance().exit();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 判断service是否启动
	 */
	public boolean isServiceRunning(Context mContext, String className)
	{
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks at most 30 running services; a match outside that set returns false.
		List<RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
		if (!(serviceList.size() > 0))
		{
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++)
		{
			if (serviceList.get(i).service.getClassName().equals(className))
			{
				isRunning = true;
				System.out.println("trueeeeeeeeeee");
				break;
			}
		}
		return isRunning;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Example: with exitTime 0, a press at 10000 ms differs by 10000, which is at least 2000,
		// so the toast shows and exitTime becomes 10000. A press at 11500 differs by 1500 and
		// exits. Returning true keeps the default back handling from running.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_BACK)
		{
			long currentTime = System.currentTimeMillis();
			if (currentTime - exitTime >= waitTime)
			{
				Toast.makeText(this, getResources().getString(R.string.info_exit_text), Toast.LENGTH_SHORT).show();
				exitTime = currentTime;
			}
			else
			{
				if (isServiceRunning(getApplication(), SendTcpDataService.class.getName()))
				{
					Intent intent = new Intent(this, SendTcpDataService.class);
					stopService(intent);
				}
				MyApplication.getInstance().exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**********************/
	/******** 监听 ********/
	/**********************/

	/************** BtnOnTouchListener ***************/

	private class BtnOnTouchListener implements OnTouchListener
	{

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// One listener serves both buttons and picks which background to change by view id.
			// Returning false lets the click listener still fire.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				if (v.getId() == R.id.login_login_btn)
				{
					bt_login.setBackgroundResource(R.drawable.login_btn_select_background);
				}
				else if (v.getId() == R.id.login_demo_btn)
					bt_demo.setBackgroundResource(R.drawable.login_btn_select_background);
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				if (v.getId() == R.id.login_login_btn)
				{
					bt_login.setBackgroundResource(R.drawable.login_btn_unselect_background);
				}
				else if (v.getId() == R.id.login_demo_btn)
					bt_demo.setBackgroundResource(R.drawable.login_btn_unselect_background);
			}
			return false;
		}

	}

	/************** LoginBtnOnClickListener ************/

	private class LoginBtnOnClickListener implements OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			if (v.getId() == R.id.login_login_btn)
			{
				// Username is checked before password, and only an empty string is rejected; text
				// made only of spaces passes.
				if ("".equals(ed_username.getText().toString()))
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_checkusername_text), Toast.LENGTH_SHORT).show();
				}
				else if ("".equals(ed_password.getText().toString()))
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_checkpassword_text), Toast.LENGTH_SHORT).show();
				}
				else
				{
					// 유저 이름 저장 (기억하기 선택 시 비번도 저장)
					dbManager.addSaveUser(ed_username.getText().toString(), rememberCb.isChecked() ? ed_password.getText().toString() : "");
					// The remembered record is rewritten from the current fields, so it matches
					// what is submitted even if the fields were edited after the box was ticked.
					if (rememberCb.isChecked())
						dbManager.addRememberUser(ed_username.getText().toString(), ed_password.getText().toString(), "checked");
					// 登录
					HttpApi.login(ed_username.getText().toString(), ed_password.getText().toString(), getSupportFragmentManager(), new AbsHttpResponseListener<User>()
					{
						@Override
						protected void onSuccessResultCode(User reponse)
						{
							super.onSuccessResultCode(reponse);
							if ((null != reponse) && reponse.getStatus())
							{
								dbManager.addUserInfo(reponse);
								startActivity(new Intent(getApplication(), PowerStationsListActivity.class));
							}
							else
							{
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_check_usernamepassword_text), Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
			else if (v.getId() == R.id.login_demo_btn)
			{
				// The demo login writes nothing to the remembered or saved records.
				String name = getResources().getString(R.string.login_demo_username_text);
				String pwd = getResources().getString(R.string.login_demo_password_text);
				HttpApi.login(name, pwd, getSupportFragmentManager(), new AbsHttpResponseListener<User>()
				{
					@Override
					protected void onSuccessResultCode(User reponse)
					{
						super.onSuccessResultCode(reponse);
						if ((null != reponse) && reponse.getStatus())
						{
							dbManager.addUserInfo(reponse);
							startActivity(new Intent(getApplication(), PowerStationsListActivity.class));
						}
						else
						{
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_check_usernamepassword_text), Toast.LENGTH_SHORT).show();
						}

					}
				});
			}
		}

	}

	/***********************************************/
	/**************** RememberOnCheckedChangeListener ****************/
	/***********************************************/
	private class RememberOnCheckedChangeListener implements OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// Ticking the box stores whatever the fields hold at that moment. Unticking deletes
			// the remembered record, but the saved record from addSaveUser stays.
			if (isChecked)
			{
				String username = ed_username.getText().toString();
				String password = ed_password.getText().toString();
				if ((username != null) && (password != null))
				{
					// 将用户名，密码以及勾选值保存到数据库
					dbManager.addRememberUser(username, password, "checked");
				}
			}
			else
			{
				// 删除数据库中之前保存的数据
				dbManager.deleterememberuser();
			}
		}
	}

	/***********************************************/
	/**************** CbLyOnClickListener **********/
	/***********************************************/
	private class CbLyOnClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// setChecked fires RememberOnCheckedChangeListener when the state changes, so tapping
			// the surrounding layout also saves or deletes the remembered record.
			if (rememberCb.isChecked())
				rememberCb.setChecked(false);
			else
				rememberCb.setChecked(true);
		}
	}
}
