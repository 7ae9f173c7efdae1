/*
 * Robolectric tests of the station overview screen and of moving between the station screens. The
 * first test reads the two answers the overview was drawn from, kept in private fields, and checks
 * the labels, the gauge and today's curve against them. The second walks through the "more" popup
 * and the bottom tabs, each of which must finish the current screen and start the next. It then
 * checks that exiting needs two Back presses, that a restart draws the overview again, and that
 * the overview's double Back also closes the screens beneath it.
 */
package com.jl.online.station;

import static com.jl.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jinlang.ginlongweb.R;
import com.jl.entity.PowerStationInfo;
import com.jl.entity.PowerStationInfoGraph;
import com.jl.online.activity.AlarmActivity;
import com.jl.online.activity.EnergyActivity;
import com.jl.online.activity.InvertorChartActivity;
import com.jl.online.activity.PowerStationInfoActivity;
import com.jl.online.activity.WeatherActivity;
import com.jl.util.ClockGrapicsView;

import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StationInfoTest extends StationTest {

	@Test
	public void overviewShowsTheStationNowAndTodaysPowerCurve() throws Exception {
		PowerStationInfoActivity psi = overview("1002");
		// The answers the screen was drawn from: the overview (current power in W) and today's curve (kW).
		PowerStationInfo info = field(psi, "powerStationInfo");
		List<PowerStationInfoGraph> curve = field(psi, "powerStationInfoGraphList");

		DecimalFormat f = new DecimalFormat("0.00");
		assertEquals("Factory Hall East", text(psi, R.id.psi_power_station_name_tv));
		assertEquals(new com.jl.util.TimeZoneFormat().formatByTimeZoneAndZTime("8", station.getLastUpdateTime() + "000"),
				text(psi, R.id.psi_date_tv));
		// Current power arrives in W and is shown in kW with two decimals.
		assertEquals(f.format(info.getCurrentPower() / 1000) + "kW", text(psi, R.id.psi_cucurrent_power_value));
		// Today's energy goes into psi_eTotal_value, and the total into psi_income_value.
		assertEquals(f.format(info.geteToday()) + "kWh", text(psi, R.id.psi_eTotal_value));
		assertEquals(f.format(info.geteTotal()) + "kWh", text(psi, R.id.psi_income_value));
		ViewGroup clock = psi.findViewById(R.id.psi_clock_ly);
		// The gauge is the last child the clock layout holds.
		ClockGrapicsView gauge = (ClockGrapicsView) clock.getChildAt(clock.getChildCount() - 1);
		// The gauge value is current power as a share of 30000, times 100, and rounded: 15000 W
		// gives 50.
		assertEquals(Math.round(info.getCurrentPower() * 100 / 30000), (float) field(gauge, "value"), 0);
		// Today's curve in kW, one point every 10 minutes from 05:00.
		XYSeries s = series(psi);
		// The first point sits at x = 5, which is 05:00.
		assertEquals(5, s.getX(0), 0);
		assertEquals(curve.size(), s.getItemCount());
		assertEquals(curve.get(curve.size() - 1).getPower(), s.getY(s.getItemCount() - 1), 0.0005);
		// One child in the chart layout means a single curve was drawn.
		assertEquals(1, ((ViewGroup) psi.findViewById(R.id.psi_chart_ly)).getChildCount());
	}

	/** Opens the "more" popup and taps a row: 0 weather, 1 alarms. */
	static Intent more(Activity a, int row) {
		a.findViewById(R.id.more_ly).performClick();
		// The popup must be showing before its row is tapped.
		assertTrue(((PopupWindow) field(a, "pwMyPopWindow_more")).isShowing());
		clickRow((ListView) field(a, "lvPopupList_more"), row);
		// Each move finishes the screen it leaves, so the screens do not pile up.
		assertTrue(a.isFinishing());
		return nextStarted(a);
	}

	static Intent tab(Activity a, int id) {
		touch(a.findViewById(id));
		assertTrue(a.isFinishing());
		return nextStarted(a);
	}

	@Test
	public void morePopupAndBottomTabsMoveBetweenScreensAndDoubleBackExits() throws Exception {
		PowerStationInfoActivity psi = overview("1001");
		// The chain visits every screen: overview, weather, alarms, energy, device chart, overview
		// again, and energy.
		WeatherActivity wa = launch(more(psi, 0));
		AlarmActivity aa = launch(more(wa, 1));
		EnergyActivity ea = launch(tab(aa, R.id.energy_ly));
		InvertorChartActivity ica = launch(tab(ea, R.id.device_info_ly));
		PowerStationInfoActivity home = launch(tab(ica, R.id.ps_info_ly));
		EnergyActivity energy = launch(tab(home, R.id.energy_ly));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back only shows the exit notice, and the second one finishes the screen.
		energy.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(energy.getString(R.string.info_exit_text), ShadowToast.getTextOfLatestToast());
		assertFalse(energy.isFinishing());
		energy.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(energy.isFinishing());

		// Back from another app: the overview is drawn again, with one curve.
		ActivityController<PowerStationInfoActivity> c = Robolectric.buildActivity(PowerStationInfoActivity.class).setup();
		waitFor("the overview", 10000, () -> c.get().findViewById(R.id.psi_loading_ly).getVisibility() == View.GONE);
		// A full stop and restart cycle must reload the overview, so the loading view shows and
		// hides again.
		c.pause().stop().restart().start().resume();
		waitFor("the overview again", 10000, () -> c.get().findViewById(R.id.psi_loading_ly).getVisibility() == View.GONE);
		// The chart is read again after the restart.
		series(c.get());

		// The overview's double Back closes the screens under it too.
		AlarmActivity under = launch(AlarmActivity.class);
		PowerStationInfoActivity last = launch(PowerStationInfoActivity.class);
		last.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		last.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(last.isFinishing());
		assertTrue(under.isFinishing());
	}
}
