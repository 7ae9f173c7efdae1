package com.jl.offline;

import static com.jl.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jinlang.ginlongweb.R;
import com.jl.TestSupport;
import com.jl.commontcp.util.DataParse;
import com.jl.dbutil.DBManager;
import com.jl.entity.InvertorBean;
import com.jl.entity.ParamBean;
import com.jl.offline.activity.OffLineGraphActivity;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OffLineChartTest {
	static final String LOGGER = "604123456", SN1 = "1A2B3C4D5E6F0001", SN2 = "1A2B3C4D5E6F0002";

	@Rule
	public final TestRule midday = midday();

	/** The current logger with its plant parameters (as ParameterSetActivity stores them) and the current inverter (as the device-info list stores it). */
	static void choose(String logger, String sn) {
		DBManager m = new DBManager(context());
		InvertorBean b = new InvertorBean();
		b.gatewaySN = logger;
		b.ip = "127.0.0.1";
		m.addcurrentinvertor(b);
		ParamBean p = new ParamBean();
		p.setIncome(0.5);
		p.setMoneyType("EUR");
		p.setCo2(2);
		p.setRongLiang(5);
		p.setTimeSpace(5);
		m.addinvertorinfo(b, p);
		b.sn = sn;
		m.addcurrentinverter(b);
	}

	/** A frame of the logger (TestSupport.frame); each reading grows with k. */
	static byte[] frame(String sn, int k, long error) {
		// temperature, Vpv1-3, Ipv1-3, Iac1-3, Vac1-3, Fac, Pac1-3
		return TestSupport.frame(0x81, 0x01, sn, new int[] { 300 + k, 3000 + k, 2900 + k, 0, 60 + k, 50 + k, 0, 150 + k, 0, 0,
				2300 + k, 0, 0, 5000 + k, 3500 + k, 0, 0 }, 500 + k, 12000 + 10 * k, error);
	}

	/** Parses the frame as TcpThread does and stores the reading, polled at hh:mm. */
	static InvertorBean poll(byte[] frame, String hhmm) {
		DBManager m = new DBManager(context());
		InvertorBean bean = new DataParse().parseData(m.querycurrentinvertor_local().gatewaySN, received(frame));
		bean.historyTime = hhmm;
		m.add(bean);
		return bean;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Before
	public void history() {
		choose(LOGGER, SN1);
		poll(frame(SN1, 0, 0), "08:10");
		poll(frame(SN2, 4, 0x40), "09:00");
		poll(frame(SN1, 8, 0), "09:40");
	}

	private static void pick(OffLineGraphActivity g, int row) {
		g.findViewById(R.id.titleClickArea).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		clickRow((ListView) popup.findViewById(R.id.lv_popup_list), row);
	}

	private static double[] ys(OffLineGraphActivity g) {
		XYMultipleSeriesDataset d = ReflectionHelpers.getField(g, "mDataset");
		assertEquals(1, d.getSeriesCount());
		XYSeries s = d.getSeriesAt(0);
		double[] y = new double[s.getItemCount()];
		for (int i = 0; i < y.length; i++) {
			y[i] = s.getY(i);
		}
		return y;
	}

	private static void update(OffLineGraphActivity g) {
		g.findViewById(R.id.updateBtn).performClick();
		assertEquals(View.VISIBLE, g.findViewById(R.id.progressBar_title).getVisibility());
	}

	@Test
	public void chartShowsTodaysCurveOfTheCurrentInverterAndRedrawsOnChoiceAndUpdate() {
		OffLineGraphActivity g = launch(OffLineGraphActivity.class);
		assertEquals(new DBManager(context()).query(LOGGER).get(0).date, text(g, R.id.date_tv)); // the day the readings were stamped
		assertFalse(g.findViewById(R.id.date_tv).isClickable());
		assertEquals("1208.00", text(g, R.id.value));
		assertEquals("KWh", text(g, R.id.danwei));
		assertEquals(SN1, text(g, R.id.sn));
		assertEquals("∑:1208.00KWh", text(g, R.id.sum));
		assertArrayEquals(new double[] { 1200, 1208 }, ys(g), 1e-9);

		pick(g, 7);
		assertEquals("Temperature", text(g, R.id.titleText));
		assertEquals("30.80", text(g, R.id.value));
		assertEquals("\u00b0C", text(g, R.id.danwei));
		assertArrayEquals(new double[] { 30, 30.8 }, ys(g), 1e-9);

		poll(frame(SN1, 16, 0), "10:20");
		update(g);
		Thread sender = g.thread;
		update(g);
		assertSame(sender, g.thread); // one sender thread at a time
		assertEquals("31.60", text(g, R.id.value));
		assertArrayEquals(new double[] { 30, 30.8, 31.6 }, ys(g), 1e-9);
		waitFor("the update button", 5000, () -> g.findViewById(R.id.updateBtn).getVisibility() == View.VISIBLE);
	}

	/** Each parameter of the popup, and the update button after it, draws its own field with its unit and axis. */
	@Test
	public void everyParameterIsDrawnWithItsFieldAndUnitOnChoiceAndOnUpdate() {
		String[] units = { "KWh", "V", "A", "V", "A", "KW", "HZ", "\u00b0C", "V", "A" };
		// the value of each parameter at k = 0 and its growth per unit of k
		double[][] fields = { { 1200, 1 }, { 300, .1 }, { 6, .1 }, { 230, .1 }, { 15, .1 }, { 3.5, .001 }, { 50, .01 }, { 30, .1 },
				{ 290, .1 }, { 5, .1 } };
		OffLineGraphActivity g = launch(OffLineGraphActivity.class);
		for (int row = 0; row < units.length; row++) {
			double[] want = { fields[row][0], fields[row][0] + 8 * fields[row][1] };
			pick(g, row);
			assertEquals(units[row], text(g, R.id.danwei));
			assertArrayEquals(want, ys(g), 1e-9);
			XYMultipleSeriesRenderer r = ReflectionHelpers.getField(g, "mRenderer");
			assertEquals(want[1] * 1.2, r.getYAxisMax(), 1e-9);
			update(g);
			assertEquals(units[row], text(g, R.id.danwei));
			assertArrayEquals(want, ys(g), 1e-9);
		}
		waitFor("the update button", 5000, () -> g.findViewById(R.id.updateBtn).getVisibility() == View.VISIBLE);
	}

	/** Coming back to the chart rebuilds it: the curve of an earlier visit is not drawn beside the new one. */
	@Test
	public void resumeKeepsOneCurve() {
		ActivityController<OffLineGraphActivity> c = Robolectric.buildActivity(OffLineGraphActivity.class).setup();
		c.pause().stop().restart().start().resume();
		pick(c.get(), 7);
		assertArrayEquals(new double[] { 30, 30.8 }, ys(c.get()), 1e-9);
	}

	/** With no readings today for the current inverter, a choice and the update button leave the chart empty. */
	@Test
	public void noReadingsTodayLeaveTheChartEmpty() {
		choose(LOGGER, "1A2B3C4D5E6F0009");
		OffLineGraphActivity g = launch(OffLineGraphActivity.class);
		pick(g, 7);
		update(g);
		assertEquals(0, ys(g).length);
		waitFor("the update button", 5000, () -> g.findViewById(R.id.updateBtn).getVisibility() == View.VISIBLE);
	}
}
