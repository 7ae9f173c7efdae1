package com.jl.offline;

import static com.jl.TestSupport.*;
import static com.jl.offline.OffLineChartTest.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jinlang.ginlongweb.R;
import com.jl.dbutil.DBManager;
import com.jl.entity.InvertorBean;
import com.jl.offline.activity.OffLineAlarmActivity;
import com.jl.offline.activity.OffLineCo2Activity;
import com.jl.offline.activity.OffLineIncomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OffLineIncomeAlarmTest {
	@Rule
	public final TestRule midday = midday();

	@Before
	public void history() {
		choose(LOGGER, SN1);
		poll(frame(SN1, 0, 0), "08:10");
		poll(frame(SN1, 8, 0), "09:40");
	}

	@Test
	public void incomeIsRateTimesTotalEnergyWithTheCurrency() {
		OffLineIncomeActivity a = launch(OffLineIncomeActivity.class);
		assertEquals("Income", text(a, R.id.common_in_title_tv));
		assertEquals("604.0", text(a, R.id.income));
		assertEquals("EUR", text(a, R.id.income_danwei));
	}

	@Test
	public void co2IsFactorTimesTotalEnergy() {
		OffLineCo2Activity a = launch(OffLineCo2Activity.class);
		assertEquals("CO2 Savings", text(a, R.id.common_in_title_tv));
		assertEquals("2416.0", text(a, R.id.income));
		assertEquals("kg", text(a, R.id.income_danwei));
		assertEquals("Total CO2 saved (", text(a, R.id.income_total_tv));
	}

	/** The alarm row of the logger, or null when the screen shows its "no alarm" message instead. */
	private static String alarm() {
		OffLineAlarmActivity a = launch(OffLineAlarmActivity.class);
		ListView list = (ListView) a.findViewById(R.id.alarm_list);
		boolean none = a.findViewById(R.id.alarm_no_data_msg_tv).getVisibility() == View.VISIBLE;
		assertEquals(none, list.getAdapter() == null);
		return none ? null : ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.alarm_text)).getText().toString();
	}

	@Test
	public void alarmShowsTheErrorOfTheLoggerElseNoAlarm() {
		assertNull(alarm());
		choose("604000002", SN2);
		assertNull(alarm());
		poll(frame(SN2, 0, 0x40), "08:10");
		poll(frame(SN2, 8, 0x40), "09:40");
		List<InvertorBean> rows = new DBManager(context()).query("604000002");
		assertEquals("Inverter SN: " + SN2 + "\nAlarm info:     Alarm code: 06\nTime: " + rows.get(0).detailTime + "-"
				+ rows.get(1).detailTime, alarm());
		// a later reading of inverter 1 of the same logger is not in inverter 2's time span
		InvertorBean later = poll(frame(SN1, 16, 0), "10:20");
		later.detailTime = "31/12/2099 10:20:00";
		new DBManager(context()).add(later);
		assertTrue(alarm().endsWith("-" + rows.get(1).detailTime));
		// inverter 1 shows its own readings: no alarm, then the error of its latest reading
		choose("604000002", SN1);
		assertNull(alarm());
		poll(frame(SN1, 24, 0x40), "10:40");
		assertTrue(alarm().startsWith("Inverter SN: " + SN1 + "\nAlarm info:     Alarm code: 06"));
	}

	/** The error word is frame bytes 93-96, big-endian and unsigned; its set bit is the alarm code; a word of 8 digits or more shows none. */
	@Test
	public void errorWordGivesTheAlarmCode() {
		long[] words = { 1, 0x8000, 0x800000, 0xFFFFFFFFL };
		String[] codes = { "00", "15", "23", null };
		for (int i = 0; i < words.length; i++) {
			choose("60400001" + i, SN2);
			assertEquals(String.valueOf(words[i]), poll(frame(SN2, 0, words[i]), "08:10").error);
			String row = alarm();
			assertEquals(codes[i] == null ? null : "Alarm code: " + codes[i], row == null ? null : row.replaceAll("(?s).*(Alarm code: \\d+).*", "$1"));
		}
	}
}
