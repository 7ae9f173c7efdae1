/*
 * Robolectric tests of the two station-list screens, the plain one and the one inside the side
 * menu, signed in as the demo user whose session setUp stores in the database. The helpers find
 * the pull-to-refresh list, reach the activity's own adapter behind the library's header wrapper,
 * and build rows to read their text. A released pull is copied by calling the activity's private
 * listener by reflection, so the tests page forward, run past the last page and reload without
 * touch events. Tapping a row must store that station as the current one and start the station
 * screen.
 */
package com.jl.online;

import static com.jl.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jinlang.ginlongweb.R;
import com.jl.dbutil.DBManager;
import com.jl.entity.PowerStation;
import com.jl.httpclient.LoginHttp;
import com.jl.online.activity.PowerStationInfoActivity;
import com.jl.online.activity.PowerStationsListActivity;
import com.jl.online.activity.SidePowerStationsListActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 6: the station list, paged with pull-to-refresh, on its own and inside the side menu. */
@RunWith(RobolectricTestRunner.class)
public class StationListTest {

	@Before
	public void setUp() throws Exception {
		startStandIns();
		signIn(context().getString(R.string.login_demo_username_text), context().getString(R.string.login_demo_password_text));
	}

	/** Stores a fresh session of the user, as a login does. */
	static void signIn(String name, String password) throws Exception {
		new DBManager(context()).addUserInfo(new LoginHttp().loginByUsernameAndPwd(name, password));
	}

	static PullToRefreshListView list(Activity a) {
		return (PullToRefreshListView) a.findViewById(R.id.power_stations_lv);
	}

	static BaseAdapter stations(Activity a) {
		// The list's adapter is a HeaderViewListAdapter because the library adds a header row, so
		// getWrappedAdapter is used to count stations without that row.
		return (BaseAdapter) ((HeaderViewListAdapter) list(a).getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	static void loaded(final Activity a, final int n) {
		// Both conditions must hold at once: the refresh has ended and the count is n. For
		// example, loaded(a, 5) after a pull-up passes only once the fifth station has arrived and
		// the spinner has stopped. The limit is 5000 ms.
		waitFor(n + " stations", 5000, () -> !list(a).isRefreshing() && stations(a).getCount() == n);
	}

	static String row(Activity a, int i) {
		// A null convertView builds a fresh row from the adapter's current data. Its one text view
		// holds every line of the row, joined by newlines, as the pattern in the first test
		// expects.
		return ((TextView) stations(a).getView(i, null, list(a)).findViewById(R.id.power_station_info_text)).getText().toString();
	}

	/** A pull released, as the library handles it: the list turns to refreshing and calls the activity's listener. */
	@SuppressWarnings("unchecked")
	static void pull(Activity a, boolean down) throws Exception {
		// The library keeps the listener in a private field. If that field name changes,
		// getDeclaredField throws NoSuchFieldException and every pull fails.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		OnRefreshListener2<ListView> listener = (OnRefreshListener2<ListView>) f.get(list(a));
		// The list is put into the refreshing state before the callback, as a real release does,
		// so loaded can later wait for the activity to end the refresh.
		list(a).setRefreshing();
		if (down) {
			listener.onPullDownToRefresh(list(a));
		} else {
			listener.onPullUpToRefresh(list(a));
		}
	}

	/** Pulls up past the last page: the notice, and the refresh ends. */
	static void pullPastTheEnd(Activity a) throws Exception {
		pull(a, false);
		// The main looper's clock is moved on one second so that the work the activity posted,
		// such as the toast, runs before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(a.getString(R.string.stations_1), ShadowToast.getTextOfLatestToast());
		assertFalse(list(a).isRefreshing());
	}

	/** Taps the list's row of station i; returns the screen it opens, after checking the station was stored. */
	static Intent open(Activity a, int i, String name) {
		clickRow(list(a).getRefreshableView(), i + 1); // row 0 is the library's header
		// The tap must have stored the chosen station as the current one before the next screen is
		// started.
		assertEquals(name, new DBManager(a).querycurrentpowerstationinfo().getPowerStationName());
		// The shadow only records the started intent, and the test launches it itself where
		// needed.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PowerStationInfoActivity.class.getName(), className(next));
		return next;
	}

	@Test
	public void stationListLoadsPagesOnPullsAndOpensAStation() throws Exception {
		PowerStationsListActivity a = launch(PowerStationsListActivity.class);
		loaded(a, 4);
		String today = a.getString(R.string.powerstationslist_today_power_text);
		String power = a.getString(R.string.powerstationslist_current_power_text);
		String update = a.getString(R.string.powerstationslist_lastupdatetime_text);
		// Expected row, line by line: name, place, today's energy as a decimal in kWh, current
		// power in W or kW, and the last update as yyyy-mm-dd. The row text is the failure
		// message.
		assertTrue(row(a, 0), row(a, 0).matches("Roof Plant A\nNingbo China\n" + today + "[0-9.]+kWh\n" + power
				+ "[0-9.]+k?W\n" + update + "\\d{4}-\\d\\d-\\d\\d"));
		// Pulling up loads the next page. The account has five stations, so this adds one row to
		// the four already shown.
		pull(a, false);
		loaded(a, 5);
		assertTrue(row(a, 4).startsWith("Garage Roof\nMadrid Spain\n"));
		pullPastTheEnd(a);
		// Pulling down starts again from the first page, so the count falls back to 4.
		pull(a, true);
		loaded(a, 4);

		PowerStationInfoActivity info = launch(open(a, 0, "Roof Plant A"));
		assertFalse(a.isFinishing()); // opening a station keeps the list behind it
		assertFalse(info.isFinishing());
	}

	@Test
	public void sideStationListLoadsPagesAndOpensAStation() throws Exception {
		SidePowerStationsListActivity a = launch(SidePowerStationsListActivity.class);
		loaded(a, 4);
		// The side menu shows the signed-in user's name in upper case.
		assertEquals("DEMO", ((TextView) a.findViewById(R.id.sidemenu_username)).getText().toString());
		assertTrue(row(a, 1).startsWith("Factory Hall East\nHangzhou China\n"));
		pull(a, false);
		loaded(a, 5);
		pullPastTheEnd(a);
		open(a, 4, "Garage Roof");
	}

	@Test
	public void anAccountWithoutStationsGetsAnEmptyListOnBothScreens() throws Exception {
		// Signing in again stores this user's session, which replaces the demo session for the
		// screens launched below.
		signIn("new.user@example.com", "welcome"); // the server counts 0 pages
		for (Class<? extends Activity> screen : java.util.Arrays.asList(PowerStationsListActivity.class,
				SidePowerStationsListActivity.class)) {
			// With no pages the list must still finish refreshing, which loaded checks along with
			// the count of 0.
			loaded(launch(screen), 0);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void rowsShowTheCurrentPowerInWattsOrKilowatts() throws Exception {
		for (Class<? extends Activity> screen : java.util.Arrays.asList(PowerStationsListActivity.class,
				SidePowerStationsListActivity.class)) {
			Activity a = launch(screen);
			loaded(a, 4);
			// getDeclaredField looks only at the given class, so each screen must declare
			// powerStationList itself.
			Field f = screen.getDeclaredField("powerStationList");
			f.setAccessible(true);
			List<PowerStation> shown = (List<PowerStation>) f.get(a);
			// Editing the loaded entities is enough, because row() builds each view from the list
			// again. Here 2500 W must show as 2.5kW, and 800 W as 800.0W.
			shown.get(0).setCurrentPower(2500); // ActualPower, W
			shown.get(1).setCurrentPower(800);
			String power = a.getString(R.string.powerstationslist_current_power_text);
			assertTrue(row(a, 0), row(a, 0).contains(power + "2.5kW\n"));
			assertTrue(row(a, 1), row(a, 1).contains(power + "800.0W\n"));
		}
	}
}
