package com.jl.online;

import static com.jl.TestSupport.*;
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
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 7-9 on the side-menu screens: settings (language), log out, the side menu and the bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
	static final List<Class<? extends Activity>> SCREENS = Arrays.asList(SideSettingActivity.class,
			SidePowerStationsListActivity.class);

	@Before
	public void setUp() throws Exception {
		startStandIns();
		StationListTest.signIn(context().getString(R.string.login_demo_username_text),
				context().getString(R.string.login_demo_password_text));
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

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
		assertNotEquals(zh, ((CheckBox) a.findViewById(R.id.cb_english)).isChecked());
		assertEquals(zh ? "设置" : "Settings", ((TextView) a.findViewById(R.id.common_in_title_tv)).getText().toString());
		return zh ? "zh" : "en";
	}

	/** Does the action on a fresh screen, which must close and open another; returns that one's class name. */
	static String opens(Class<? extends Activity> screen, Consumer<Activity> action) {
		Activity a = launch(screen);
		action.accept(a);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		return className(shadowOf(a).getNextStartedActivity());
	}

	/** The server's answer to a page-count request with this session. */
	static String pageCount(String user, String token) throws Exception {
		URL url = new URL("http://monitoring.example:10000/serverapi/?method=PowerstationslistCount&key=apitest&username="
				+ URLEncoder.encode(user, "UTF-8") + "&token=" + token);
		try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void settingsSelectTheLanguageStoreItAndTickTheOneInUse() {
		DBManager db = new DBManager(context());
		SideSettingActivity settings = launch(SideSettingActivity.class);
		assertEquals("en", shown(settings));
		click(settings, R.id.china_ly);
		assertEquals("Chinese", db.queryCurrentLanguage());
		assertEquals("zh", shown(settings));
		click(settings, R.id.china_ly); // choosing it again keeps it
		assertEquals("zh", shown(settings));

		clickRow(listOf(settings, R.id.operate_list), 0); // settings, opened again from the side menu
		SideSettingActivity again = launch(shadowOf(settings).getNextStartedActivity());
		assertEquals("zh", shown(again));
		click(again, R.id.english_ly);
		assertEquals("English", db.queryCurrentLanguage());
		assertEquals("en", shown(again));
	}

	@Test
	public void logOutTellsTheServerAndOpensTheSideLogin() throws Exception {
		for (Class<? extends Activity> screen : SCREENS) {
			StationListTest.signIn(LoginTest.USER, LoginTest.PASSWORD);
			final String token = new DBManager(context()).querycurrentuserinfo().getToken();
			assertFalse(pageCount(LoginTest.USER, token).contains("token_invalid"));
			assertEquals(SideLoginActivity.class.getName(), opens(screen, a -> clickRow(listOf(a, R.id.operate_list), 1)));
			waitFor("the log-out", 5000, () -> pageCount(LoginTest.USER, token).contains("token_invalid"));
		}
	}

	@Test
	public void sideMenuOpensAndClosesAndItsRowsAndTheTabsGoWhereTheySay() {
		for (Class<? extends Activity> screen : SCREENS) {
			Activity a = launch(screen);
			View menu = a.findViewById(R.id.ly_menu);
			assertEquals("DEMO", ((TextView) a.findViewById(R.id.sidemenu_username)).getText().toString());
			click(a, R.id.side_menu);
			assertEquals(View.VISIBLE, menu.getVisibility());
			click(a, R.id.side_menu);
			assertEquals(View.INVISIBLE, menu.getVisibility());

			assertEquals(SidePowerStationsListActivity.class.getName(), opens(screen, s -> clickRow(listOf(s, R.id.common_use_list), 0)));
			assertEquals(SideModelSelectActivity.class.getName(), opens(screen, s -> clickRow(listOf(s, R.id.common_use_list), 1)));
			assertEquals(SideSettingActivity.class.getName(), opens(screen, s -> clickRow(listOf(s, R.id.operate_list), 0)));
			assertEquals(PowerStationInfoActivity.class.getName(), opens(screen, s -> touch(s.findViewById(R.id.ps_info_ly))));
			assertEquals(EnergyActivity.class.getName(), opens(screen, s -> touch(s.findViewById(R.id.energy_ly))));
			assertEquals(InvertorChartActivity.class.getName(), opens(screen, s -> touch(s.findViewById(R.id.device_info_ly))));
			for (Class<?> target : Arrays.asList(WeatherActivity.class, AlarmActivity.class)) {
				assertEquals(target.getName(), opens(screen, s -> {
					click(s, R.id.more_ly);
					View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
					clickRow((ListView) popup.findViewById(R.id.lv_popup_list), target == WeatherActivity.class ? 0 : 1);
				}));
			}
		}
	}
}
