/*
 * Robolectric tests of the mode-selection, side mode-selection, auto-login and language screens,
 * driven through TestSupport helpers that launch activities, tap list rows and read the intent
 * each screen started. Each row test taps a row of the shared mode list and compares the class
 * name of the activity started next. The auto-login test first stores a remembered login with a
 * refused password, so launching must end on the login screen. The last test registers several
 * screens with MyApplication and checks that the language screen's Exit item finishes them all,
 * and a twice-added activity only once.
 */
package com.jl.common;

import static com.jl.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.ListView;

import com.jinlang.ginlongweb.R;
import com.jl.common.activity.LanguageSelectActivity;
import com.jl.common.activity.ModelSelectActivity;
import com.jl.common.activity.SideModelSelectActivity;
import com.jl.dbutil.DBManager;
import com.jl.offline.activity.OffLineInvertorSearchActivity;
import com.jl.online.activity.AutoLoginActivity;
import com.jl.online.activity.LoginActivity;
import com.jl.online.activity.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class ModeSelectTest {

	/** Taps the row and returns the class of the screen it opened. */
	private static String rowOpens(Activity screen, int row) {
		// getNextStartedActivity removes the intent it returns, so two taps on the same screen
		// each read the intent of their own tap.
		clickRow((ListView) screen.findViewById(R.id.common_model_select_lv), row);
		return className(shadowOf(screen).getNextStartedActivity());
	}

	private static void remember(String user, String password) {
		// Writes the remembered-login row that screens launched afterwards read from the app
		// database.
		new DBManager(context()).addRememberUser(user, password, "checked");
	}

	@Test
	public void modeRowsOpenLoginAndOfflineSearch() {
		// with a remembered user the online row opens AutoLoginActivity: LoginTest follows that path
		ModelSelectActivity mode = launch(ModelSelectActivity.class);
		// No login is remembered in this test, so row 0 is expected to open the plain login
		// screen; row 1 is the offline path.
		assertEquals(LoginActivity.class.getName(), rowOpens(mode, 0));
		assertEquals(OffLineInvertorSearchActivity.class.getName(), rowOpens(mode, 1));
	}

	@Test
	public void sideModeRowsOpenLoginAndOfflineSearch() {
		// Unlike the main mode screen, the side screen's online row is expected to open
		// LoginActivity even with a remembered login.
		remember("jack@example.com", "sunshine");
		SideModelSelectActivity side = launch(SideModelSelectActivity.class);
		assertEquals(LoginActivity.class.getName(), rowOpens(side, 0));
		assertEquals(OffLineInvertorSearchActivity.class.getName(), rowOpens(side, 1));
	}

	@Test
	public void autoLoginWithARefusedPasswordFallsBackToLogin() {
		// the remembered user's own login by itself is followed in LoginTest
		startStandIns();
		// The remembered row makes AutoLoginActivity try this login as soon as it is launched.
		remember("jack@example.com", "wrong");
		AutoLoginActivity auto = launch(AutoLoginActivity.class);
		// Waits up to 10000 ms because the login screen is only started once the login attempt has
		// answered.
		assertEquals(LoginActivity.class.getName(), className(waitForNext(auto, 10000)));
		// The auto-login screen closes itself rather than staying beneath the login screen.
		assertTrue(auto.isFinishing());
	}

	@Test
	public void languageBackFinishesItAndMenuExitFinishesEveryRegisteredScreenOnce() {
		LanguageSelectActivity language = launch(LanguageSelectActivity.class);
		language.findViewById(R.id.common_back_btn).performClick();
		assertTrue(language.isFinishing());

		// A new language screen, since the first one is already finishing.
		language = launch(LanguageSelectActivity.class);
		ModelSelectActivity mode = launch(ModelSelectActivity.class);
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		login.pause().resume(); // LoginActivity registers on every resume
		final int[] finishes = {0};
		// A bare activity whose finish only counts calls, so it can be registered without any
		// lifecycle.
		Activity counted = new Activity() {
			@Override
			public void finish() {
				finishes[0]++;
			}
		};
		// Registered twice: the single finish asserted below only holds if the duplicate is
		// ignored on registration or on exit.
		MyApplication.getInstance().addActivity(counted);
		MyApplication.getInstance().addActivity(counted);

		RoboMenu menu = new RoboMenu(language);
		// Fills a RoboMenu directly so its first item can be read and selected without a visible
		// toolbar.
		language.onCreateOptionsMenu(menu);
		MenuItem exit = menu.getItem(0);
		assertEquals("Exit", exit.getTitle().toString());
		language.onOptionsItemSelected(exit);
		// Exit from one screen's menu reaches screens it did not start.
		assertTrue(language.isFinishing() && mode.isFinishing() && login.get().isFinishing());
		assertEquals(1, finishes[0]);
	}
}
