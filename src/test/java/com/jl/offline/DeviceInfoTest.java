/*
 * Tests the two offline device-info screens over readings parsed by DataParse and stored: one card
 * per inverter showing its newest reading, the newest card first, and a tap that makes that card's
 * inverter current and opens the chart screen. Readings are built with helpers from
 * OfflineTestBase and TestSupport and written with DBManager.add before the screens launch.
 */
package com.jl.offline;

import static com.jl.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;

import com.jinlang.ginlongweb.R;
import com.jl.commontcp.util.DataParse;
import com.jl.offline.activity.OffLineDeviceInfoActivity;
import com.jl.offline.activity.OffLineGraphActivity;
import com.jl.offline.activity.OffLineSideDeviceInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubs.logger.LoggerStandIn;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest extends OfflineTestBase {
	@Rule
	public final TestRule midday = midday();

	private static ListView cards(Activity a) {
		return (ListView) a.findViewById(R.id.deviceinfoListView);
	}

	@Test
	public void oneCardPerInverterWithItsLatestReadingNewestFirstAndTapOpensItsChart() throws Exception {
		currentLogger(0.5, "AU$", 1);
		// the screens collect the readings in a HashMap: give the serial it puts first the older reading
		List<String> sns = new ArrayList<String>(new HashSet<String>(Arrays.asList(LoggerStandIn.INVERTER_SN_1,
				LoggerStandIn.INVERTER_SN_2)));
		// HashSet order decides which serial comes first; giving that one the older reading shows
		// the card order comes from reading time, not from map order.
		String older = sns.get(0), newer = sns.get(1);
		DataParse parse = new DataParse();
		mgr().add(parse.parseData(GW, frame(older, 1000, 100, 1000)));
		mgr().add(parse.parseData(GW, frame(older, 2000, 200, 2000)));
		// Timestamps have one-second precision, so waiting over a second makes the newer reading
		// strictly later.
		Thread.sleep(1100);
		mgr().add(parse.parseData(GW, frame(newer, 3000, 300, 3000)));

		final OffLineDeviceInfoActivity info = launch(OffLineDeviceInfoActivity.class);
		final OffLineSideDeviceInfoActivity side = launch(OffLineSideDeviceInfoActivity.class);
		// The cards are filled asynchronously, so both adapters must exist before rows are read.
		waitFor("the cards", 8000, () -> cards(info).getAdapter() != null && cards(side).getAdapter() != null);
		for (Activity a : new Activity[] { info, side }) {
			ListView list = cards(a);
			assertEquals(2, list.getAdapter().getCount());
			String first = row(list, 0, R.id.deviceInfo_text), second = row(list, 1, R.id.deviceInfo_text);
			// The first card shows only the newest reading of its serial; 150.00 and 100.00 are
			// half of the energies 300 and 200.
			assertTrue(first, first.startsWith(newer + "\n") && first.contains("3.0kW") && first.contains("Energy: 300.00KWh")
					&& first.contains("150.00AU$"));
			// The older serial's card uses its second reading (2000, 200), not its first.
			assertTrue(second, second.startsWith(older + "\n") && second.contains("2.0kW") && second.contains("100.00AU$"));
		}

		clickRow(cards(info), 1);
		assertEquals(older, mgr().querycurrentinverter().sn);
		assertEquals(OffLineGraphActivity.class.getName(), className(nextStarted(info)));
		// Only the full screen is checked to finish after opening the chart.
		assertTrue(info.isFinishing());
		clickRow(cards(side), 0);
		assertEquals(newer, mgr().querycurrentinverter().sn);
		assertEquals(OffLineGraphActivity.class.getName(), className(nextStarted(side)));
	}
}
