/*
 * Robolectric tests of navigation and language settings on the offline screens. Before each test a
 * current logger and inverter are chosen and one reading is stored through the helpers of
 * OffLineChartTest. One test walks each offline screen through its side menu, the operate list,
 * the "more" popup, the bottom tabs and a double back press, reading every started screen off the
 * launching activity's shadow. The other test checks that the settings screen stores the chosen
 * language, redraws in it and ticks it on a new launch.
 */
package com.jl.offline;

import static com.jl.TestSupport.*;
import static com.jl.offline.OffLineChartTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jinlang.ginlongweb.R;
import com.jl.common.activity.SideModelSelectActivity;
import com.jl.dbutil.DBManager;
import com.jl.offline.activity.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OffLineMenuTest {
	@Rule
	public final TestRule midday = midday();

	@Before
	public void history() {
		// choose and poll come from OffLineChartTest through the static import, so the current
		// logger has one stored reading before any screen is launched.
		choose(LOGGER, SN1);
		poll(frame(SN1, 0, 0), "08:10");
	}

	/** The screen the activity started last, or null. */
	private static Class<?> next(Activity a) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each start is seen
		// once and an earlier start cannot satisfy a later check; null means nothing new was
		// started.
		Intent i = shadowOf(a).getNextStartedActivity();
		try {
			return i == null ? null : Class.forName(className(i));
		} catch (ClassNotFoundException e) {
			// An intent that names a class which cannot be loaded fails the test instead of
			// returning null.
			throw new AssertionError(e);
		}
	}

	/**
	 * A press and a release at point (1,1) with one timestamp make a complete tap for views that
	 * act on touch events, as the tabs are driven below.
	 */
	private static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static void back(Activity a) {
		// Only a key-down is sent; the double-back checks below count these single key-downs.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void sideMenuTabsMoreAndDoubleBackFromEveryOfflineScreen() {
		// Parallel to the rows of the common-use list: row i must open common[i].
		Class<?>[] common = { ParameterSetActivity.class, OffLineInvertor_listActivity.class, OffLineSideDeviceInfoActivity.class,
				SideModelSelectActivity.class };
		// tabs[i] must open tabScreens[i]; the two arrays are kept in the same order.
		int[] tabs = { R.id.tubiao_ly, R.id.alarm_ly, R.id.connect_ly };
		Class<?>[] tabScreens = { OffLineGraphActivity.class, OffLineAlarmActivity.class, OffLineInvertorSearchActivity.class };
		for (Class<? extends Activity> screen : new Class[] { OffLineGraphActivity.class, OffLineIncomeActivity.class,
				OffLineCo2Activity.class, OffLineAlarmActivity.class, OffLineSettingActivity.class, OffLineInvertor_listActivity.class }) {
			String on = screen.getSimpleName();
			Activity a = launch(screen);
			// The side menu is opened and checked visible before its list rows are clicked.
			a.findViewById(R.id.side_menu).performClick();
			assertEquals(on, View.VISIBLE, a.findViewById(R.id.ly_menu).getVisibility());
			for (int row = 0; row < common.length; row++) {
				clickRow((ListView) a.findViewById(R.id.common_use_list), row);
				assertEquals(on, common[row], next(a));
			}
			// Row 0 of the operate list opens the offline settings screen.
			clickRow((ListView) a.findViewById(R.id.operate_list), 0);
			assertEquals(on, OffLineSettingActivity.class, next(a));
			Class<?>[] more = { OffLineIncomeActivity.class, OffLineCo2Activity.class };
			for (int row = 0; row < more.length; row++) {
				// Each pass opens the popup anew and reads the latest one, so row i is clicked on
				// a fresh list.
				a.findViewById(R.id.more_ly).performClick();
				View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
				clickRow((ListView) popup.findViewById(R.id.lv_popup_list), row);
				assertEquals(on, more[row], next(a));
			}
			for (int tab = 0; tab < tabs.length; tab++) {
				touch(a.findViewById(tabs[tab]));
				assertEquals(on, tabScreens[tab], next(a));
			}

			// A fresh launch, so the back-press count starts from zero and is not affected by the
			// taps above.
			a = launch(screen);
			back(a);
			// The first back press only shows the toast and leaves the activity running; the
			// second one finishes it.
			assertEquals(on, "Press Back again to exit", ShadowToast.getTextOfLatestToast());
			assertFalse(on, a.isFinishing());
			back(a);
			assertTrue(on, a.isFinishing());
		}
	}

	private static boolean ticked(Activity a, int box) {
		return ((CheckBox) a.findViewById(box)).isChecked();
	}

	/**
	 * Checks the stored language, the title and both boxes; a stored value other than "Chinese" or
	 * "English" would require both boxes unticked.
	 */
	private static void assertLanguage(Activity s, String stored, String title) {
		assertEquals(stored, new DBManager(s).queryCurrentLanguage());
		assertEquals(title, text(s, R.id.common_in_title_tv));
		assertEquals("Chinese".equals(stored), ticked(s, R.id.cb_china));
		assertEquals("English".equals(stored), ticked(s, R.id.cb_english));
	}

	/** Settings: a language row selects its language (also when already in use), stores it and shows the screen in it; a new screen ticks it. */
	@Test
	public void settingsSelectTheLanguageStoreItShowTheScreenInItAndTickTheOneInUse() {
		OffLineSettingActivity s = launch(OffLineSettingActivity.class);
		// English is ticked on a fresh database, before any language has been chosen.
		assertTrue(ticked(s, R.id.cb_english));
		s.findViewById(R.id.english_ly).performClick();
		assertLanguage(s, "English", "Settings");
		s.findViewById(R.id.china_ly).performClick();
		// Clicking China a second time checks that choosing the language already in use keeps it
		// rather than switching back.
		s.findViewById(R.id.china_ly).performClick();
		assertLanguage(s, "Chinese", "设置");
		// A new launch reads the stored language, so it too opens in Chinese with the Chinese box
		// ticked.
		assertLanguage(launch(OffLineSettingActivity.class), "Chinese", "设置");
		s.findViewById(R.id.cb_english).performClick(); // the box itself stores as its row does
		assertLanguage(s, "English", "Settings");
	}
}
