/*
 * Robolectric tests of the device chart screen, opened through StationTest's deviceChart for a
 * station id. The helpers act on the screen in the field ica: they open the title popup, pick a
 * parameter and wait for its unit, set a date with the picker, or swipe the chart and wait for a
 * new date label. The tests cover the label and value formats, the parameter counts per inverter
 * model, reloading, stepping over a month end, and a kW curve's axis scale. The last test checks
 * that empty replies give a single no-data message.
 */
package com.jl.online.station;

import static com.jl.TestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jinlang.ginlongweb.R;
import com.jl.httpclient.LogoutHttp;
import com.jl.online.activity.InvertorChartActivity;
import com.jl.util.TimeZoneFormat;

import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class InvertorChartTest extends StationTest {
	/**
	 * Each test sets this field, and the helpers below read it.
	 */
	InvertorChartActivity ica;

	/** Opens the title popup and waits for the built-in parameters plus the model's ones. */
	ListView parameters(int count) {
		ica.findViewById(R.id.titleClickArea).performClick();
		ListView list = field(ica, "lvPopupList");
		// The count is the ten built-in parameters plus the model's own: 10 + 8 = 18 for
		// GCI-15K-3P, and 10 + 6 = 16 for GCI-12K-3P.
		waitFor(count + " parameters", 10000, () -> list.getAdapter().getCount() == count);
		return list;
	}

	String row(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.chart_title_poplist_text)).getText().toString();
	}

	String choose(ListView list, int i, String unit) {
		clickRow(list, i);
		// The unit label changing to the expected unit marks the chosen parameter's curve as
		// loaded. The title is returned for the caller to check.
		waitFor(unit + " values", 10000, () -> unit.equals(text(ica, R.id.danwei)));
		return text(ica, R.id.titleText);
	}

	void pick(int y, int m, int d) {
		pickDate(ica, R.id.date_tv, y, m, d);
		// Date labels carry no leading zeros, so picking 2015-01-31 waits for "2015-1-31".
		waitFor("the picked day", 10000, () -> (y + "-" + m + "-" + d).equals(text(ica, R.id.date_tv)));
	}

	String swipe(boolean next) {
		String before = text(ica, R.id.date_tv);
		swipe((View) field(ica, "mChartView"), next);
		return waitForChange(ica, R.id.date_tv, before, 10000);
	}

	@Test
	public void totalEnergyCurveParametersUpdateSwipesDatePickAndBack() throws Exception {
		ica = deviceChart("1002");
		String last = new TimeZoneFormat().formatByTimeZoneAndZTime("8", station.getLastUpdateTime() + "000");
		assertEquals("1A2B3C4D5E6F2001", text(ica, R.id.sn));
		assertEquals(last, text(ica, R.id.date_tv));
		assertEquals(ica.getString(R.string.chart_title), text(ica, R.id.titleText));
		XYSeries s = series(ica);
		// The value label is the curve's last point with two decimals.
		assertEquals(new DecimalFormat("0.00").format(s.getY(s.getItemCount() - 1)), text(ica, R.id.value));

		// Ten built-in parameters, then the eight that model GCI-15K-3P adds.
		ListView list = parameters(18);
		assertEquals("DC Input Voltage DC1", row(list, 1));
		// Row 10 is the first parameter the model adds, after the ten built-ins at rows 0 to 9.
		assertEquals("DC Voltage DC3", row(list, 10));
		assertEquals("DC Voltage DC3", choose(list, 10, "V"));
		assertEquals("DC Voltage DC3", text(ica, R.id.param_text));
		// The popup is opened again through parameters() before row 9 is chosen.
		assertEquals("Temperature", choose(parameters(18), 9, "℃"));

		// The old chart is kept to compare by identity, since a reload puts a new chart object
		// into mChartView.
		Object chart = field(ica, "mChartView");
		ica.findViewById(R.id.updateBtn).performClick();
		// The loading view shows at once, before the reply comes back.
		assertEquals(View.VISIBLE, ica.findViewById(R.id.invertor_chart_loading_ly).getVisibility());
		waitFor("the reloaded curve", 10000, () -> field(ica, "mChartView") != chart);
		// Two children mean the old chart was removed and not left stacked under the new one.
		assertEquals(2, ((ViewGroup) ica.findViewById(R.id.chart_ly)).getChildCount()); // the hidden loading view and the chart

		LocalDate d = LocalDate.parse(last).minusDays(1);
		assertEquals(d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth(), swipe(false));
		pick(2015, 1, 31);
		// Swiping forward from 2015-1-31 crosses the month end to 2015-2-1, and the chosen
		// parameter's unit stays in place.
		assertEquals("2015-2-1", swipe(true));
		assertEquals("℃", text(ica, R.id.danwei));

		ica.findViewById(R.id.invertor_back_btn).performClick();
		assertTrue(ica.isFinishing());
		// Destroyed, the screen takes its screen-off receiver with it.
		Object r = field(ica, "mScreenOffReceiver");
		// callActivityOnDestroy runs onDestroy directly, after which the receiver must no longer
		// be registered.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(ica);
		assertFalse(listensForScreenOff(r));
	}

	@Test
	public void gprsInverterListsItsModelsParametersAndPowerIsDrawnInKilowatts() throws Exception {
		ica = deviceChart("1003"); // one GPRS inverter, model GCI-12K-3P (six more parameters)
		ListView list = parameters(16);
		assertEquals("AC Power AC3", row(list, 15));
		pick(2015, 6, 10);
		// Row 7 of this model's list is the AC power parameter, shown in kW.
		choose(parameters(16), 7, "kW");
		XYSeries s = series(ica);
		double max = 0;
		for (int i = 0; i < s.getItemCount(); i++) {
			max = Math.max(max, s.getY(i));
		}
		// 12 kW over three phases: about 4 kW a phase at noon.
		assertTrue("max " + max, max > 0.5 && max < 12);
		// The Y axis top is exactly 1.2 times the largest value: with a peak of 4.0 kW the axis
		// ends at 4.8.
		assertEquals(max * 1.2, ((XYMultipleSeriesRenderer) field(ica, "mRenderer")).getYAxisMax(), 1e-9);
		assertEquals(new DecimalFormat("0.00").format(s.getY(s.getItemCount() - 1)), text(ica, R.id.value));
	}

	@Test
	public void emptyRepliesReloadTheLastDayOnceNotForever() throws Exception {
		ica = deviceChart("1002");
		new LogoutHttp().logoutByUsernameAndPwd(USER, user.getToken()); // every reply is empty from now on
		ShadowToast.reset();
		swipe((View) field(ica, "mChartView"), true);
		waitFor("the no-data message", 10000, () -> ShadowToast.shownToastCount() > 0);
		// The test waits 1.5 s more after the first message. Still one toast at the end shows the
		// empty reply led to a single reload and message, not a loop.
		long end = System.currentTimeMillis() + 1500;
		waitFor("a while", 3000, () -> System.currentTimeMillis() > end);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(ica.getString(R.string.energy_error_data_text), ShadowToast.getTextOfLatestToast());
	}
}
