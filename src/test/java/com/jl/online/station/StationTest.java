package com.jl.online.station;

import static com.jl.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jinlang.ginlongweb.R;
import com.jl.dbutil.DBManager;
import com.jl.entity.PowerStation;
import com.jl.entity.User;
import com.jl.httpclient.LoginHttp;
import com.jl.httpclient.PowerStationListHttp;
import com.jl.online.activity.InvertorChartActivity;
import com.jl.online.activity.PowerStationInfoActivity;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Shared steps of the station screen tests: sign in and pick a station the way the app stores them. */
abstract class StationTest {
	/** Whether a receiver still listens for the screen turning off. */
	static boolean listensForScreenOff(Object receiver) {
		return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).contains(receiver);
	}

	static final String USER = "demo.account@mail.example";
	User user;
	PowerStation station;

	/** Logs in through the stand-in and stores the user and the station as LoginActivity and the station list do. */
	void signIn(String stationId) throws Exception {
		startStandIns();
		user = new LoginHttp().loginByUsernameAndPwd(USER, "demo123");
		DBManager db = new DBManager(context());
		db.addUserInfo(user);
		for (PowerStation ps : new PowerStationListHttp().getPowerStationListByUsernameAndToken(USER, user.getToken())) {
			if (ps.getPowerStationId().equals(stationId)) {
				station = ps;
			}
		}
		db.addCurrentPowerStation(station);
	}

	/** The station overview, once it has loaded (and stored the station's inverters). */
	PowerStationInfoActivity overview(String stationId) throws Exception {
		signIn(stationId);
		PowerStationInfoActivity psi = launch(PowerStationInfoActivity.class);
		waitFor("the overview", 10000, () -> psi.findViewById(R.id.psi_loading_ly).getVisibility() == View.GONE);
		return psi;
	}

	/** The inverter chart, opened from the overview's "device" tab, with its first curve drawn. */
	InvertorChartActivity deviceChart(String stationId) throws Exception {
		PowerStationInfoActivity psi = overview(stationId);
		touch(psi.findViewById(R.id.device_info_ly));
		assertTrue(psi.isFinishing());
		InvertorChartActivity ica = launch(nextStarted(psi));
		waitFor("the Etotal curve", 10000, () -> "MWh".equals(text(ica, R.id.danwei)));
		return ica;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void setField(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	/** The only series of the chart the activity draws now. */
	static XYSeries series(Activity a) {
		XYMultipleSeriesDataset d = field(a, "mDataset");
		assertEquals(1, d.getSeriesCount());
		return d.getSeriesAt(0);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until the view's text differs from what it was. */
	static String waitForChange(final Activity a, final int id, final String before, long ms) {
		waitFor("a new text in " + a.getResources().getResourceEntryName(id), ms, () -> !text(a, id).equals(before));
		return text(a, id);
	}

	/** A fling across the view: to the right (next period) or to the left (previous). */
	static void swipe(View v, boolean next) {
		long t = SystemClock.uptimeMillis();
		float from = next ? 100 : 500, to = next ? 500 : 100;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 200, 0));
	}

	/** Touches a view the way a tap does (the bottom tabs and period buttons act on touch). */
	static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Taps the date label and picks a date (month 1..12) in the dialog it opens. */
	static void pickDate(Activity a, int dateViewId, int y, int m, int d) {
		a.findViewById(dateViewId).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(y, m - 1, d);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
