/*
 * Robolectric tests of the alarm and weather screens, built on StationTest's sign-in and current
 * station. Each test signs in for a station id, launches the screen, and waits on its private
 * state or on a view's visibility, since the answers arrive off the main thread. The weather
 * checks compute the expected weekday labels from the first forecast day in the answer the screen
 * used. Other tests check a city the service does not know, a Chinese resource locale on an
 * English device, and that the screen-off receiver is let go on destroy.
 */
package com.jl.online.station;

import static com.jl.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jinlang.ginlongweb.R;
import com.jl.dbutil.DBManager;
import com.jl.entity.Weather;
import com.jl.online.activity.AlarmActivity;
import com.jl.online.activity.SidePowerStationsListActivity;
import com.jl.online.activity.WeatherActivity;
import com.jl.util.WeatherImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AlarmWeatherTest extends StationTest {

	@Test
	public void alarmsListTheStationsErrorsOrSayThereAreNone() throws Exception {
		signIn("1001");
		AlarmActivity aa = launch(AlarmActivity.class);
		// mListView stays null until alarms arrive, and for a station without alarms it stays null
		// for good, as the second half checks.
		waitFor("the alarms", 10000, () -> field(aa, "mListView") != null);
		ExpandableListView list = field(aa, "mListView");
		// Station 1001's alarms form one group with two entries.
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		// A null convertView makes the adapter build the child row from its data.
		String first = ((TextView) list.getExpandableListAdapter().getChildView(0, 0, false, null, list)
				.findViewById(R.id.alarm_text)).getText().toString();
		assertTrue(first, first.contains("1A2B3C4D5E6F1001") && first.contains("Grid over-voltage")
				&& first.contains("1017") && first.contains("2015-03-19 12:40:00"));
		assertEquals(View.GONE, aa.findViewById(R.id.alarm_no_data_msg_tv).getVisibility());

		signIn("1005"); // no alarms
		AlarmActivity none = launch(AlarmActivity.class);
		// Here the wait is on the no-data text becoming visible, because the list field is never
		// set for this station.
		waitFor("the no-alarm text", 10000, () -> none.findViewById(R.id.alarm_no_data_msg_tv).getVisibility() == View.VISIBLE);
		assertNull(field(none, "mListView"));
	}

	WeatherActivity weather() throws Exception {
		signIn("1001");
		WeatherActivity wa = launch(WeatherActivity.class);
		// The data layout becomes visible only once the weather is drawn, so the checks after this
		// can read final values.
		waitFor("the weather", 10000, () -> wa.findViewById(R.id.weather_data_ly).getVisibility() == View.VISIBLE);
		return wa;
	}

	/**
	 * Short weekday names in Chinese, Monday first, so an index from 0 to 6 matches the English
	 * string ids used below.
	 */
	static final String[] CN = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	/** Monday 0 … Sunday 6: the weekday of the first forecast day in the answer the screen was drawn from. */
	static int firstDay(WeatherActivity wa) {
		// Entry 1 of weatherList is the first forecast day. Its date holds one of the CN names,
		// whatever the locale, so indexOf turns it into the weekday number.
		return Arrays.asList(CN).indexOf(((List<Weather>) field(wa, "weatherList")).get(1).getDate());
	}

	static String weekday(WeatherActivity wa, int day) {
		// day is 0, 1 or 2, and picks one of the three forecast weekday labels.
		return text(wa, new int[] { R.id.weather_first_week_tv, R.id.weather_second_week_tv, R.id.weather_third_week_tv }[day]);
	}

	@Test
	public void weatherShowsNowTodaysRangeAndThreeDaysForTheStationsCity() throws Exception {
		WeatherActivity wa = weather();
		assertEquals("Ningbo", text(wa, R.id.weather_city_tv));
		assertEquals("18℃", text(wa, R.id.weather_current_temp_tv));
		assertEquals("Partly Cloudy", text(wa, R.id.weather_current_desc_tv));
		assertEquals("High: 21°", text(wa, R.id.weather_max_temp_tv));
		assertEquals("Low: 12°", text(wa, R.id.weather_min_temp_tv));
		assertEquals("12°/21°", text(wa, R.id.weather_first_day_temp_tv));
		assertEquals("9°/16°", text(wa, R.id.weather_third_day_temp_tv));
		int[] icons = { R.id.weather_current_img, R.id.weather_first_day_iv, R.id.weather_second_day_iv, R.id.weather_third_day_iv };
		// For each icon, the image id from WeatherImage for the code is compared with the resource
		// the drawable was built from.
		String[] codes = { "116", "113", "176", "302" };
		for (int i = 0; i < 4; i++) {
			assertEquals(new WeatherImage().getLocalImageByWeatherCode(codes[i]),
					shadowOf(((ImageView) wa.findViewById(icons[i])).getDrawable()).getCreatedFromResId());
		}
		// English weekday names from the answer's first day on, whatever the device language.
		int[] names = { R.string.weather_monday_text, R.string.weather_tuesday_text, R.string.weather_wednesday_text,
				R.string.weather_thursday_text, R.string.weather_friday_text, R.string.weather_saturday_text,
				R.string.weather_sunday_text };
		for (int i = 0; i < 3; i++) {
			// The names wrap past Sunday. With a first day of 5 (Saturday), i = 2 gives (5 + 2) %
			// 7 = 0, which is Monday.
			assertEquals(wa.getString(names[(firstDay(wa) + i) % 7]), weekday(wa, i));
		}

		// A city the service does not know: the loading ends, and no weather shows.
		station.setCity("Atlantis");
		// Storing the changed station as the current one makes the next launch ask for the unknown
		// city.
		new DBManager(context()).addCurrentPowerStation(station);
		WeatherActivity none = launch(WeatherActivity.class);
		waitFor("the end of loading", 10000, () -> none.findViewById(R.id.weather_loading_ly).getVisibility() == View.GONE);
		assertEquals(View.GONE, none.findViewById(R.id.weather_data_ly).getVisibility());
	}

	@Test
	public void screensLetGoOfTheirScreenOffReceiverWhenDestroyed() throws Exception {
		signIn("1001");
		for (Class<? extends Activity> screen : Arrays.asList(WeatherActivity.class, SidePowerStationsListActivity.class)) {
			// setup() runs create, start, resume and visible, so the receiver is registered before
			// it is read.
			ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
			// The receiver is read before the lifecycle ends so that it can be checked afterwards.
			Object receiver = field(c.get(), "mScreenOffReceiver");
			c.pause().stop().destroy();
			assertFalse(screen.getName(), listensForScreenOff(receiver));
		}
	}

	@Test
	public void chineseAppOnAnEnglishDeviceShowsChineseWeekdays() throws Exception {
		// The app switches language as FirstActivity does: the resources' locale, not the device's.
		Resources r = context().getResources();
		Configuration c = r.getConfiguration();
		// Only the resources' configuration changes, and the default locale stays English, as the
		// next line checks.
		c.locale = Locale.SIMPLIFIED_CHINESE;
		r.updateConfiguration(c, r.getDisplayMetrics());
		assertEquals("en", Locale.getDefault().getLanguage());
		WeatherActivity wa = weather();
		for (int i = 0; i < 3; i++) {
			// The same wrap-around as in the English check, but against the Chinese names.
			assertEquals(CN[(firstDay(wa) + i) % 7], weekday(wa, i));
		}
	}
}
