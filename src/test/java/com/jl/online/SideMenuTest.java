/*
 * Tests of the online side-menu screens, after a demo sign-in through StationListTest.signIn
 * before each test. Each test drives the screens in SCREENS in turn, triggers menu rows, tabs or
 * the "more" popup, and checks the target with opens, which idles the main looper and takes the
 * next started intent. The language test checks the stored value, the ticked box and the title
 * together through shown. The log-out test asks the server for a page count with the session token
 * before and after log-out, expecting the token to be refused afterwards.
 */
package com.jl.online;

import static com.jl.TestSupport.*;
import static com.jl.online.LoginTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jinlang.ginlongweb.R;
import com.jl.common.activity.SideModelSelectActivity;
import com.jl.dbutil.DBManager;
import com.jl.online.activity.AlarmActivity;
import com.jl.online.activity.EnergyActivity;
import com.jl.online.activity.InvertorChartActivity;
import com.jl.online.activity.PowerStationInfoActivity;
import com.jl.online.activity.SideLoginActivity;
import com.jl.online.activity.SidePowerStationsListActivity;
import com.jl.online.activity.SideSettingActivity;
import com.jl.online.activity.WeatherActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 7-9 on the side-menu screens: settings (language), log out, the side menu and the bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
	/**
	 * The side-menu screens that each test launches and drives in turn.
	 */
	static final List<Class<? extends Activity>> SCREENS = Arrays.asList(SideSettingActivity.class,
			SidePowerStationsListActivity.class);

	@Before
	public void setUp() throws Exception {
		startStandIns();
		// The demo name and password come from the resources, so every screen starts with a
		// signed-in user.
		StationListTest.signIn(context().getString(R.string.login_demo_username_text),
				context().getString(R.string.login_demo_password_text));
	}

	/**
	 * Down and up events at time 0 and point (1,1) make a tap for the tab views, which are driven
	 * by touch rather than performClick.
	 */
	static void touch(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	static ListView listOf(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** Shows the language the settings screen ticks and titles itself in: "zh" or "en". */
	static String shown(Activity a) {
		boolean zh = ((CheckBox) a.findViewById(R.id.cb_china)).isChecked();
		// The two boxes must disagree, so exactly one language is ticked, and the title must be in
		// that language.
		assertNotEquals(zh, ((CheckBox) a.findViewById(R.id.cb_english)).isChecked());
		assertEquals(zh ? "设置" : "Settings", ((TextView) a.findViewById(R.id.common_in_title_tv)).getText().toString());
		return zh ? "zh" : "en";
	}

	/** Does the action, which must open the target screen. */
	static void opens(Activity a, Class<?> target, Runnable action) {
		action.run();
		shadowOf(Looper.getMainLooper()).idle();
		// Takes the next started intent, so each call consumes one start and the next call sees
		// only later ones.
		assertEquals(target.getName(), className(shadowOf(a).getNextStartedActivity()));
	}

	/** The server's answer to a page-count request with this session. */
	static String pageCount(String user, String token) throws Exception {
		URL url = new URL("http://monitoring.example:10000/serverapi/?method=PowerstationslistCount&key=apitest&username="
				+ URLEncoder.encode(user, "UTF-8") + "&token=" + token);
		try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The "\\A" delimiter matches only the start of input, so next() returns the whole
			// body; callers only look for "token_invalid" in it.
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void settingsSelectTheLanguageStoreItAndTickTheOneInUse() {
		DBManager db = new DBManager(context());
		SideSettingActivity settings = launch(SideSettingActivity.class);
		// English is shown before any language has been chosen.
		assertEquals("en", shown(settings));
		click(settings, R.id.china_ly);
		assertEquals("Chinese", db.queryCurrentLanguage());
		assertEquals("zh", shown(settings));
		click(settings, R.id.china_ly); // choosing it again keeps it
		assertEquals("zh", shown(settings));

		opens(settings, SideSettingActivity.class, () -> clickRow(listOf(settings, R.id.operate_list), 0)); // opened again
		// A new launch reads the stored language, so it opens in Chinese.
		SideSettingActivity again = launch(SideSettingActivity.class);
		assertEquals("zh", shown(again));
		click(again, R.id.english_ly);
		assertEquals("English", db.queryCurrentLanguage());
		assertEquals("en", shown(again));
		click(again, R.id.cb_china); // the box itself stores as its row does
		assertEquals("Chinese", db.queryCurrentLanguage());
		assertEquals("zh", shown(again));
	}

	@Test
	public void logOutTellsTheServerAndOpensTheSideLogin() throws Exception {
		for (Class<? extends Activity> screen : SCREENS) {
			// Each screen signs in with the real account, so there is a fresh token to log out.
			StationListTest.signIn(LoginTest.USER, LoginTest.PASSWORD);
			final String token = new DBManager(context()).querycurrentuserinfo().getToken();
			// The fresh token is still accepted before log-out.
			assertFalse(pageCount(LoginTest.USER, token).contains("token_invalid"));
			Activity a = launch(screen);
			// Row 1 of the operate list logs out: the side login opens and the screen finishes.
			opens(a, SideLoginActivity.class, () -> clickRow(listOf(a, R.id.operate_list), 1));
			assertTrue(a.isFinishing());
			// The log-out reaches the server later, so the same token's page count is polled until
			// the server refuses it.
			waitFor("the log-out", 5000, () -> pageCount(LoginTest.USER, token).contains("token_invalid"));
		}
	}

	@Test
	public void sideMenuOpensAndClosesAndItsRowsAndTheTabsGoWhereTheySay() {
		for (Class<? extends Activity> screen : SCREENS) {
			Activity a = launch(screen);
			View menu = a.findViewById(R.id.ly_menu);
			// The side menu shows the name signed in by setUp's demo sign-in.
			assertEquals("DEMO", ((TextView) a.findViewById(R.id.sidemenu_username)).getText().toString());
			click(a, R.id.side_menu);
			assertEquals(View.VISIBLE, menu.getVisibility());
			// The second click hides the menu again, as INVISIBLE rather than GONE.
			click(a, R.id.side_menu);
			assertEquals(View.INVISIBLE, menu.getVisibility());

			opens(a, SidePowerStationsListActivity.class, () -> clickRow(listOf(a, R.id.common_use_list), 0));
			opens(a, SideModelSelectActivity.class, () -> clickRow(listOf(a, R.id.common_use_list), 1));
			opens(a, SideSettingActivity.class, () -> clickRow(listOf(a, R.id.operate_list), 0));
			opens(a, PowerStationInfoActivity.class, () -> touch(a.findViewById(R.id.ps_info_ly)));
			opens(a, EnergyActivity.class, () -> touch(a.findViewById(R.id.energy_ly)));
			opens(a, InvertorChartActivity.class, () -> touch(a.findViewById(R.id.device_info_ly)));
			// The popup is opened anew for each target: row 0 opens the weather screen, row 1 the
			// alarm screen.
			for (final Class<?> target : Arrays.asList(WeatherActivity.class, AlarmActivity.class)) {
				opens(a, target, () -> {
					click(a, R.id.more_ly);
					View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
					clickRow((ListView) popup.findViewById(R.id.lv_popup_list), target == WeatherActivity.class ? 0 : 1);
				});
			}
			// The screen must be finishing once all the navigation above has run.
			assertTrue(a.isFinishing());
		}
	}
}
