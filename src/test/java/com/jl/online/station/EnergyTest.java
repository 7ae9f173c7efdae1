package com.jl.online.station;

import static com.jl.TestSupport.*;
import static org.junit.Assert.*;

import android.view.View;

import com.jinlang.ginlongweb.R;
import com.jl.dbutil.DBManager;
import com.jl.entity.EnergyGraph;
import com.jl.entity.EnergyMYT;
import com.jl.online.activity.EnergyActivity;
import com.jl.util.TimeZoneFormat;

import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnergyTest extends StationTest {
	EnergyActivity ea;

	/** Opens the energy screen of station 1001 (commissioned 2013-05-02), optionally with another last update. */
	void open(String lastTime) throws Exception {
		signIn("1001");
		if (lastTime != null) {
			station.setLastUpdateTime(lastTime);
			new DBManager(context()).addCurrentPowerStation(station);
		}
		ea = launch(EnergyActivity.class);
	}

	String date() {
		return text(ea, R.id.energy_date_tv);
	}

	/** Taps a period button and waits for its chart (a new label or unit). */
	String tap(int button) {
		String before = date() + text(ea, R.id.energy_current_energy_danwei_tv);
		touch(ea.findViewById(button));
		waitFor("the period", 10000, () -> !(date() + text(ea, R.id.energy_current_energy_danwei_tv)).equals(before));
		return date();
	}

	/** Swipes the chart, or picks a date, and waits for the new label. */
	String swipe(boolean next) {
		String before = date();
		swipe((View) field(ea, "mChartView"), next);
		return waitForChange(ea, R.id.energy_date_tv, before, 10000);
	}

	String pick(int y, int m, int d) {
		String before = date();
		pickDate(ea, R.id.energy_date_tv, y, m, d);
		return waitForChange(ea, R.id.energy_date_tv, before, 10000);
	}

	/** The last day, month or year of the answer the month, year or total chart was drawn from: one bar an entry. */
	int lastEntry() {
		List<EnergyGraph> a = ((EnergyMYT) field(ea, "energyMYT")).getEgList();
		assertEquals(a.size(), series(ea).getItemCount());
		return Integer.parseInt(a.get(a.size() - 1).getTime());
	}

	/** Waits for the no-data message, with the progress view gone and the period buttons free. */
	void noData() {
		waitFor("the no-data message", 10000, () -> ShadowToast.shownToastCount() > 0);
		assertEquals(ea.getString(R.string.energy_error_left_data_text), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		assertEquals(View.GONE, ea.findViewById(R.id.search_progressBarText).getVisibility());
		assertTrue(ea.findViewById(R.id.energy_day_btn).isEnabled());
	}

	@Test
	public void dayMonthYearTotalSwipesAndDatePickDrawTheirCharts() throws Exception {
		open(null);
		String last = new TimeZoneFormat().formatByTimeZoneAndZTime("8", station.getLastUpdateTime() + "000");
		LocalDate d = LocalDate.parse(last);
		waitFor("today's curve", 10000, () -> field(ea, "mChartView") != null);
		assertEquals(last, date());
		assertEquals("Roof Plant A", text(ea, R.id.energy_station_name_tv));
		XYSeries s = series(ea);
		assertEquals(new DecimalFormat("0.00").format(s.getY(s.getItemCount() - 1)), text(ea, R.id.energy_current_energy_value_tv));
		assertEquals("KW", text(ea, R.id.energy_current_energy_danwei_tv));
		assertTrue(text(ea, R.id.tvEnergy).matches("∑: \\d+\\.\\d\\d[kMG]Wh"));

		assertEquals(last.substring(0, 7), tap(R.id.energy_month_btn));
		assertEquals(ea.getString(R.string.energy_current_month_energy_text), text(ea, R.id.energy_ahead_tv));
		assertEquals("KWh", text(ea, R.id.energy_current_energy_danwei_tv));
		assertEquals(lastEntry(), series(ea).getItemCount()); // from the 1st
		double sum = 0;
		for (int i = 0; i < series(ea).getItemCount(); i++) {
			sum += series(ea).getY(i);
		}
		assertEquals(sum, Double.parseDouble(text(ea, R.id.energy_current_energy_value_tv)), 0.011);
		// A picked date reloads the month shown, and swipes move on from there.
		assertEquals("2015-3", pick(2015, 3, 15));
		assertEquals(31, series(ea).getItemCount());
		assertEquals("2015-2", swipe(false));
		assertEquals(28, series(ea).getItemCount());

		assertEquals(last.substring(0, 4), tap(R.id.energy_year_btn));
		assertEquals(lastEntry(), series(ea).getItemCount()); // from January
		String total = tap(R.id.energy_total_btn);
		int year = lastEntry();
		assertEquals("2013-" + year, total);
		assertEquals("MWh", text(ea, R.id.energy_current_energy_danwei_tv));
		assertEquals(year - 2012, series(ea).getItemCount());

		assertEquals(last, tap(R.id.energy_day_btn));
		LocalDate before = d.minusDays(1);
		assertEquals(before.getYear() + "-" + before.getMonthValue() + "-" + before.getDayOfMonth(), swipe(false));
		assertEquals(91, series(ea).getItemCount()); // 05:00 to 20:00, every 10 minutes
	}

	@Test
	public void swipesStepAcrossMonthAndYearEndsAndKeepGoing() throws Exception {
		open(null);
		waitFor("today's curve", 10000, () -> field(ea, "mChartView") != null);
		assertEquals("2015-2-28", pick(2015, 2, 28));
		assertEquals("2015-3-1", swipe(true));
		assertEquals("2015-2-28", swipe(false));
		pick(2016, 2, 28);
		assertEquals("2016-2-29", swipe(true));
		assertEquals("2015-12-31", pick(2015, 12, 31));
		assertEquals("2016-1-1", swipe(true));

		tap(R.id.energy_month_btn);
		assertEquals("2014-11", pick(2014, 11, 30));
		assertEquals("2014-12", swipe(true));
		assertEquals("2015-1", swipe(true));
		assertEquals("2015-2", swipe(true));
		assertEquals(28, series(ea).getItemCount());
		assertEquals("2015-3", pick(2015, 3, 31));
		assertEquals("2015-2", swipe(false));

		tap(R.id.energy_year_btn);
		assertEquals("2014", pick(2014, 6, 1));
		assertEquals("2015", swipe(true));
		assertEquals("2016", swipe(true));
		assertEquals("2015", swipe(false));
	}

	@Test
	public void emptyOrFailedRepliesSayNoDataAndNothingCrashes() throws Exception {
		// A last update on a day without data (before the plant's first day): no day chart is drawn.
		open("1367380800"); // 2013-05-01 12:00 +08:00
		noData();
		assertEquals("2013", tap(R.id.energy_year_btn));
		assertEquals(12, series(ea).getItemCount());
		String total = tap(R.id.energy_total_btn);
		assertEquals("2013-" + lastEntry(), total);
		// A date picked in the total whose reply can no longer be read, then Day on the empty day: no data.
		setField(ea, "timeZone", "x");
		pickDate(ea, R.id.energy_date_tv, 2015, 6, 10);
		noData();
		setField(ea, "timeZone", station.getTimeArea());
		touch(ea.findViewById(R.id.energy_day_btn));
		noData();

		// A day swipe whose request fails leaves the day shown and says there is no data.
		assertEquals("2015-6-10", pick(2015, 6, 10));
		setField(ea, "timeZone", "x");
		swipe((View) field(ea, "mChartView"), false);
		noData();
		assertEquals("2015-6-10", date());
		// A month swipe whose request fails says so too, and takes the progress view away.
		setField(ea, "timeZone", station.getTimeArea());
		tap(R.id.energy_month_btn);
		setField(ea, "timeZone", "x");
		swipe((View) field(ea, "mChartView"), true);
		waitFor("the error message", 10000, () -> ShadowToast.shownToastCount() > 0);
		assertEquals(View.GONE, ea.findViewById(R.id.search_progressBarText).getVisibility());

		// Year tapped as the screen opens: both replies arrive before today's curve is drawn, which then is not.
		signIn("1001");
		ActivityController<EnergyActivity> c = Robolectric.buildActivity(EnergyActivity.class).create().start().resume();
		ea = c.get();
		touch(ea.findViewById(R.id.energy_year_btn));
		for (int i = 0; i < 200 && (field(ea, "dayEnergyRetbean") == null || field(ea, "energyMYT") == null); i++) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
		c.visible();
		String year = new TimeZoneFormat().formatByTimeZoneAndZTime("8", station.getLastUpdateTime() + "000").substring(0, 4);
		waitFor("the year", 10000, () -> year.equals(date()));
		assertEquals(((EnergyMYT) field(ea, "energyMYT")).getEgList().size(), series(ea).getItemCount());
		assertEquals(View.GONE, ea.findViewById(R.id.tvEnergy).getVisibility());
		// Closed, the screen takes its screen-off receiver with it.
		Object r = field(ea, "mScreenOffReceiver");
		c.destroy();
		assertFalse(listensForScreenOff(r));
	}
}
