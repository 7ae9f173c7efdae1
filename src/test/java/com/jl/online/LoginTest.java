/*
 * Robolectric tests of the online login screens, with the test servers started before each test.
 * Each test types a name and password, clicks through click (which idles the main looper so posted
 * work runs), then waits with loggedIn until the station list is the last started screen and reads
 * back the user stored in the database. Besides a plain login they cover refused input, the demo
 * button, remembered passwords with the automatic login reached through mode selection, and the
 * side login screen, which uses the same view ids as the login screen.
 */
package com.jl.online;

import static com.jl.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.jinlang.ginlongweb.R;
import com.jl.common.activity.ModelSelectActivity;
import com.jl.dbutil.DBManager;
import com.jl.entity.User;
import com.jl.online.activity.AutoLoginActivity;
import com.jl.online.activity.LoginActivity;
import com.jl.online.activity.PowerStationsListActivity;
import com.jl.online.activity.SideLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-4: login, demo login, remember the password (and auto login), the side login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * The account the server accepts; "rain" is used throughout as a password it refuses.
	 */
	static final String USER = "jack@example.com", PASSWORD = "sunshine";

	@Before
	public void setUp() {
		startStandIns();
	}

	static void type(Activity a, String name, String password) {
		((EditText) a.findViewById(R.id.login_ed_username)).setText(name);
		((EditText) a.findViewById(R.id.login_ed_password)).setText(password);
	}

	/**
	 * Idling the main looper runs what the click posted, so toasts and view changes are visible at
	 * once; replies from the server can still come later and need waitFor.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the screen opens (last) the station list, takes that intent; returns the user stored. */
	static User loggedIn(Activity a) {
		// The condition checks nextStarted twice, so the intent stays queued until
		// getNextStartedActivity below takes it; taking it keeps a later loggedIn on the same
		// activity from matching this start again.
		waitFor("the station list", 5000, () -> nextStarted(a) != null
				&& PowerStationsListActivity.class.getName().equals(className(nextStarted(a))));
		shadowOf(a).getNextStartedActivity();
		return new DBManager(a).querycurrentuserinfo();
	}

	@Test
	public void loginStoresTheUserAndOpensTheStationList() {
		LoginActivity login = launch(LoginActivity.class);
		type(login, USER, PASSWORD);
		click(login, R.id.login_login_btn);
		User user = loggedIn(login);
		assertEquals(USER, user.getUserName());
		// A token shows the login reply was stored as the current session.
		assertNotNull(user.getToken());
		// the request is logged without the password's hash
		String md5 = com.jl.util.MD5Util.getInstance().getMd5String(PASSWORD);
		// No message logged under the "com.jl" tag may contain the password's MD5, so the request
		// cannot have been logged with its hash.
		for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("com.jl"))
			assertFalse(item.msg, item.msg.contains(md5));
	}

	@Test
	public void emptyFieldsSendNothingAndAWrongPasswordIsRefused() {
		LoginActivity login = launch(LoginActivity.class);
		type(login, "", PASSWORD);
		click(login, R.id.login_login_btn);
		// An empty name is refused with the username message before anything is sent.
		assertEquals(login.getString(R.string.login_checkusername_text), ShadowToast.getTextOfLatestToast());
		type(login, USER, "");
		click(login, R.id.login_login_btn);
		assertEquals(login.getString(R.string.login_checkpassword_text), ShadowToast.getTextOfLatestToast());
		// nothing sent: no progress dialog, and the name was not saved as the last login
		assertNull(login.getSupportFragmentManager().findFragmentByTag("FragmentDialog"));
		// With nothing sent, the saved-user row has no name.
		assertNull(new DBManager(login).querysaveuser().getUsername());

		type(login, USER, "rain");
		click(login, R.id.login_login_btn);
		// The refusal comes back from the server later, so the toast is waited for; afterwards no
		// screen was started and no token stored.
		final String refused = login.getString(R.string.login_check_usernamepassword_text);
		waitFor("the refusal", 5000, () -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(nextStarted(login));
		assertNull(new DBManager(login).querycurrentuserinfo().getToken());
	}

	@Test
	public void demoButtonLogsInWithTheDemoAccount() {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.login_demo_btn);
		// The demo button needs no typed fields; the stored name must be the demo name from the
		// resources.
		assertEquals(login.getString(R.string.login_demo_username_text), loggedIn(login).getUserName());
	}

	@Test
	public void rememberedPasswordFillsTheFieldsAndModeSelectionLogsInByItself() {
		LoginActivity login = launch(LoginActivity.class);
		type(login, USER, PASSWORD);
		// Clicking the row around the box ticks the box, so the password is remembered on login.
		click(login, R.id.cb_ly);
		assertTrue(((CheckBox) login.findViewById(R.id.login_cb)).isChecked());
		click(login, R.id.login_login_btn);
		String firstToken = loggedIn(login).getToken();

		// A new launch reads the remembered entry back into both fields and the box.
		LoginActivity again = launch(LoginActivity.class);
		assertEquals(USER, ((EditText) again.findViewById(R.id.login_ed_username)).getText().toString());
		assertEquals(PASSWORD, ((EditText) again.findViewById(R.id.login_ed_password)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.login_cb)).isChecked());

		ModelSelectActivity mode = launch(ModelSelectActivity.class);
		clickRow((ListView) mode.findViewById(R.id.common_model_select_lv), 0);
		// Row 0 of mode selection starts AutoLoginActivity; launching that intent runs it with the
		// remembered name and password.
		AutoLoginActivity auto = launch(shadowOf(mode).getNextStartedActivity());
		User user = loggedIn(auto);
		assertEquals(USER, user.getUserName());
		// A token different from the first shows the automatic login asked the server again
		// instead of reusing the stored session.
		assertNotEquals(firstToken, user.getToken());
		assertTrue(auto.isFinishing());

		// A remembered password that stopped working: the login with the new one is remembered in its place.
		new DBManager(context()).addRememberUser(USER, "rain", "checked");
		LoginActivity next = launch(LoginActivity.class);
		type(next, USER, PASSWORD);
		click(next, R.id.login_login_btn);
		loggedIn(next);
		// After a successful login the typed password replaces the remembered one.
		assertEquals(PASSWORD, new DBManager(context()).queryrememberuser().getPassword());
	}

	@Test
	public void sideLoginScreenLogsInWithTheRememberedUserAndTheDemoAccount() {
		new DBManager(context()).addRememberUser(USER, "rain", "checked"); // a password that stopped working
		FragmentActivity side = launch(SideLoginActivity.class);
		// The box is ticked on launch because the remembered entry is marked "checked".
		assertTrue(((CheckBox) side.findViewById(R.id.login_cb)).isChecked());
		type(side, USER, PASSWORD);
		click(side, R.id.login_login_btn);
		assertEquals(USER, loggedIn(side).getUserName());
		assertEquals(PASSWORD, new DBManager(context()).queryrememberuser().getPassword());
		// The demo login on the same screen after a real one; loggedIn takes this second start of
		// the station list.
		click(side, R.id.login_demo_btn);
		assertEquals(side.getString(R.string.login_demo_username_text), loggedIn(side).getUserName());
	}
}
