/*
 * Feeds hand-written server replies to each pull parser of the package and checks the entities
 * they build. It covers field mapping, unit conversion, time stamps turned into labels in a
 * station time zone, and what comes back for empty, error or cut-off replies. Each reply goes
 * through in() first, and curves are compared as one string built by points(). The tests share no
 * state; each builds its own parsers.
 */
package com.jl.parsexml;

import static org.junit.Assert.*;

import com.jl.entity.Alarm;
import com.jl.entity.EnergyGraph;
import com.jl.entity.EnergyMYT;
import com.jl.entity.GetDayEnergyRetBean;
import com.jl.entity.PowerStation;
import com.jl.entity.PowerStationInfo;
import com.jl.entity.PowerStationInfoGraph;
import com.jl.entity.User;
import com.jl.entity.Weather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

/** The pull parsers of parsexml on the replies of the server API (notes: online-login-list-http §5, online-station-screens §5). */
@RunWith(RobolectricTestRunner.class)
public class PullParsersTest {
	/**
	 * The station time zone as the parsers take it, an hour offset in text; with "8" the instant
	 * 1426723200 (00:00 UTC) is labelled 08:00.
	 */
	private static final String TZ = "8";

	/**
	 * Wraps a reply body the way the server sends it: the XML declaration first, then the bytes in
	 * UTF-8.
	 */
	private static InputStream in(String xml) throws Exception {
		return new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes("UTF-8"));
	}

	/** "time=power" of each point, in order. */
	private static String points(List<?> list) {
		// Anything that is not an EnergyGraph is cast to PowerStationInfoGraph, so the list must
		// hold one of those two types; trim drops the trailing space.
		StringBuilder b = new StringBuilder();
		for (Object o : list) {
			if (o instanceof EnergyGraph)
				b.append(((EnergyGraph) o).getTime()).append('=').append(((EnergyGraph) o).getPower()).append(' ');
			else
				b.append(((PowerStationInfoGraph) o).getTime()).append('=').append(((PowerStationInfoGraph) o).getPower()).append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void loginAndStationListAndStationData() throws Exception {
		// A true status yields a user carrying name and token; a false status still yields a user,
		// whose status reads false.
		User user = new LoginParser().pullParseLogin(in("<login><status>true</status><userName>user@example.com</userName>"
				+ "<token>8f14e45fceea167a5a36dedd4bea2543</token></login>"));
		assertTrue(user.getStatus());
		assertEquals("user@example.com", user.getUserName());
		assertEquals("8f14e45fceea167a5a36dedd4bea2543", user.getToken());
		assertFalse(new LoginParser().pullParseLogin(in("<login><status>false</status></login>")).getStatus());

		// The second station has only an id and a name, so fields missing from a reply stay null
		// rather than failing the parse.
		List<PowerStation> list = new PowerStationsListParser().pullParsePowerStationsList(in("<powerstationslist><power>"
				+ "<stationID>1024</stationID><name>Roof Plant A</name><timezone>8</timezone><pic>http://img.example/p.jpg</pic>"
				+ "<ActualPower>2500</ActualPower><TotalIncome>1234.5</TotalIncome><etoday>12.3</etoday><etotal>4567.8</etotal>"
				+ "<LastTime>1426742593</LastTime><street>1 Main Street</street><country>China</country><city>Ningbo</city>"
				+ "<unit>CNY</unit></power><power><stationID>1025</stationID><name>Barn B</name></power></powerstationslist>"));
		assertEquals(2, list.size());
		PowerStation ps = list.get(0);
		assertEquals("1024|Roof Plant A|8|http://img.example/p.jpg|1426742593|1 Main Street|Ningbo|China|CNY",
				ps.getPowerStationId() + "|" + ps.getPowerStationName() + "|" + ps.getTimeArea() + "|" + ps.getPicUrl() + "|"
						+ ps.getLastUpdateTime() + "|" + ps.getAddress() + "|" + ps.getCity() + "|" + ps.getCountry() + "|"
						+ ps.getMoneyType());
		// ActualPower arrives in watts and the list parser stores kW, so 2500 becomes 2.5; income
		// and energy pass unchanged.
		assertEquals(2.5, ps.getCurrentPower(), 1e-9);
		assertEquals(1234.5, ps.getTotalIncome(), 1e-9);
		assertEquals(12.3, ps.geteToday(), 1e-9);
		assertEquals(4567.8, ps.geteTotal(), 1e-9);
		assertEquals("Barn B", list.get(1).getPowerStationName());
		assertNull(list.get(1).getCity());

		// Inverters under WiFi and under GPRS land in one SN list in reply order, and an inverter
		// without a mode still appears.
		PowerStationInfo info = PowerStationInfoDataParser.pullParsePowerStationInfoData(in("<data><income>"
				+ "<ActualPower>2500</ActualPower><etoday>12.5</etoday><etotal>34567.8</etotal><TotalIncome>1234.56</TotalIncome>"
				+ "</income><Capacity>5</Capacity><saving><TotalSaveCo2>34.5</TotalSaveCo2></saving>"
				+ "<WiFi><inverter><SN>1A2B3C4D5E6F7G8</SN><lastupdated>1426746600</lastupdated><mode>MODEL-4K</mode></inverter></WiFi>"
				+ "<GPRS><inverter><SN>9Z8Y7X6W5V4U3T2</SN><lastupdated>1426746300</lastupdated></inverter></GPRS></data>"));
		// Unlike the list parser, this one keeps ActualPower at 2500, so the two entities hold
		// current power in different units.
		assertEquals(2500, info.getCurrentPower(), 1e-9);
		assertEquals(12.5f, info.geteToday(), 1e-6);
		assertEquals(34567.8, info.geteTotal(), 1e-9);
		assertEquals(1234.56, info.getIncome(), 1e-9);
		assertEquals(5, info.getCapacity(), 1e-9);
		assertEquals(34.5, info.getCo2(), 1e-9);
		assertEquals(2, info.getSnList().size());
		assertEquals("1A2B3C4D5E6F7G8 1426746600 MODEL-4K", info.getSnList().get(0).getSn() + " "
				+ info.getSnList().get(0).getLastUpdateTime() + " " + info.getSnList().get(0).getMode());
		assertEquals("9Z8Y7X6W5V4U3T2", info.getSnList().get(1).getSn());
	}

	@Test
	public void curvesInTheStationTimeZone() throws Exception {
		// Three points of one day: 1426723200 is 00:00 UTC, 1426734000 is three hours later and
		// 1426746600 six and a half hours later.
		String day = "<data><daypower>12.5</daypower><graph><datetime>1426723200</datetime><power>350</power></graph>"
				+ "<graph><datetime>1426734000</datetime><power>2100</power></graph>"
				+ "<graph><datetime>1426746600</datetime><power>2500</power></graph></data>";
		// Day points are labelled HH:mm in the station zone (00:00 UTC + 8 h = 08:00), and power
		// is divided by 1000, so 350 becomes 0.35.
		assertEquals("08:00=0.35 11:00=2.1 14:30=2.5",
				points(new PowerStationInfoGraphDataParser().pullParsePowerStationInfoGraphData(in(day), TZ)));
		// The energy day parser reads the same reply into a bean holding the daypower total plus
		// the same points.
		GetDayEnergyRetBean dayBean = new EnergyGraphParser().pullParseEnergyGraphDay(in(day), TZ);
		assertEquals(12.5f, dayBean.geteToday(), 1e-6);
		assertEquals("08:00=0.35 11:00=2.1 14:30=2.5", points(dayBean.getEntitys()));
		// the same instants west of Greenwich fall on other hours
		assertEquals("19:00=0.35 22:00=2.1 01:30=2.5",
				points(new PowerStationInfoGraphDataParser().pullParsePowerStationInfoGraphData(in(day), "-5")));

		// Month points are labelled by day of month and keep their power as given; 1425139200 is 1
		// March 00:00 UTC, hence "01".
		EnergyMYT month = new EnergyGraphParser().pullParseEnergyGraphMonth(in("<data><monthpower>260.4</monthpower>"
				+ "<graph><datetime>1425139200</datetime><power>14.2</power></graph>"
				+ "<graph><datetime>1425225600</datetime><power>17.9</power></graph></data>"), TZ);
		assertEquals(260.4, month.getTotal(), 1e-9);
		assertEquals("01=14.2 02=17.9", points(month.getEgList()));
		// Year points are labelled by month: 1425168000 is 1 March 08:00 UTC, hence "03".
		EnergyMYT year = new EnergyGraphParser().pullParseEnergyGraphYear(in("<data><yearpower>1230.7</yearpower>"
				+ "<graph><datetime>1420070400</datetime><power>310.2</power></graph>"
				+ "<graph><datetime>1425168000</datetime><power>500.4</power></graph></data>"), TZ);
		assertEquals(1230.7, year.getTotal(), 1e-9);
		assertEquals("01=310.2 03=500.4", points(year.getEgList()));
		// Total points are labelled by year in the station zone: 1356969600 is 31 December 2012
		// 16:00 UTC, which at +8 is already 2013.
		EnergyMYT total = new EnergyGraphParser().pullParseEnergyGraphTotal(in("<data><overall>34567.8</overall>"
				+ "<graph><datetime>1356969600</datetime><power>5400.3</power></graph>"
				+ "<graph><datetime>1420041600</datetime><power>1230.7</power></graph></data>"), TZ);
		assertEquals(34567.8, total.getTotal(), 1e-9);
		assertEquals("2013=5400.3 2015=1230.7", points(total.getEgList()));

		// Inverter points take the same HH:mm labels, but their values are not scaled.
		assertEquals("08:00=34100.2 14:30=34112.7", points(new InvertorGraphParser().pullParseInvertorGraph(in("<data>"
				+ "<inverter><datetime>1426723200</datetime><power>34100.2</power></inverter>"
				+ "<inverter><datetime>1426746600</datetime><power>34112.7</power></inverter></data>"), TZ)));
	}

	@Test
	public void alarmsAndWeather() throws Exception {
		// Alarm times are written yyyy-MM-dd HH:mm:ss in the station zone: 1426740000 is 04:40
		// UTC, so 12:40 at +8.
		List<Alarm> alarms = new AlarmParser().pullParseAlarm(in("<data><errors>"
				+ "<error><DateTime>1426740000</DateTime><inverter>1A2B3C4D5E6F7G8</inverter><invErrCode>1017</invErrCode>"
				+ "<text>Grid over-voltage</text></error>"
				+ "<error><DateTime>1426650000</DateTime><inverter>9Z8Y7X6W5V4U3T2</inverter><invErrCode>1020</invErrCode>"
				+ "<text>Grid frequency out of range</text></error></errors></data>"), TZ);
		assertEquals(2, alarms.size());
		Alarm a = alarms.get(0);
		assertEquals("2015-03-19 12:40:00 1A2B3C4D5E6F7G8 1017 Grid over-voltage",
				a.getAlarmTime() + " " + a.getInvertorSn() + " " + a.getErrorCode() + " " + a.getErrorInfo());
		assertEquals("2015-03-18 11:40:00 1020", alarms.get(1).getAlarmTime() + " " + alarms.get(1).getErrorCode());

		// The current condition comes first, then one entry per forecast day; the request block
		// adds no entry.
		List<Weather> w = new WeatherParser().pullParseWeather(in("<data><request><type>City</type><query>Ningbo, China</query>"
				+ "</request><current_condition><observation_time>06:30 AM</observation_time><temp_C>18</temp_C>"
				+ "<weatherCode>116</weatherCode><weatherIconUrl><![CDATA[http://weather.example/now.png]]></weatherIconUrl>"
				+ "<weatherDesc><![CDATA[Partly Cloudy]]></weatherDesc></current_condition>"
				+ "<weather><date>2015-03-19</date><tempMaxC>21</tempMaxC><tempMinC>12</tempMinC><weatherCode>113</weatherCode>"
				+ "<weatherIconUrl><![CDATA[http://weather.example/sunny.png]]></weatherIconUrl></weather>"
				+ "<weather><date>2015-03-20</date><tempMaxC>19</tempMaxC><tempMinC>11</tempMinC><weatherCode>176</weatherCode>"
				+ "</weather></data>"));
		assertEquals(3, w.size());
		assertEquals("18 Partly Cloudy 116", w.get(0).getCurretTemp() + " " + w.get(0).getWeatherDesc() + " " + w.get(0).getWeatherCode());
		// Forecast dates come back as the Chinese weekday name (2015-03-19 fell on a Thursday),
		// and CDATA icon URLs are read as plain text.
		assertEquals("周四 21/12 113 http://weather.example/sunny.png", w.get(1).getDate() + " " + w.get(1).getMaxTemp() + "/"
				+ w.get(1).getMinTemp() + " " + w.get(1).getWeatherCode() + " " + w.get(1).getUrlImage());
		assertEquals("周五 176", w.get(2).getDate() + " " + w.get(2).getWeatherCode());
	}

	@Test
	public void emptyAndMalformedReplies() throws Exception {
		// An error reply without a status makes the login parser return null rather than an empty
		// user.
		assertNull(new LoginParser().pullParseLogin(in("<data><errorCode>token_invalid</errorCode></data>")));
		assertTrue(new PowerStationsListParser().pullParsePowerStationsList(in("<powerstationslist/>")).isEmpty());
		assertTrue(new AlarmParser().pullParseAlarm(in("<data><errors/></data>"), TZ).isEmpty());
		assertTrue(new InvertorGraphParser().pullParseInvertorGraph(in("<data/>"), TZ).isEmpty());
		assertTrue(new PowerStationInfoGraphDataParser().pullParsePowerStationInfoGraphData(in("<data/>"), TZ).isEmpty());
		// The day parser answers an empty curve with a bean holding an empty list, while month,
		// year and total answer a reply without totals with null, so callers must handle both
		// shapes.
		assertTrue(new EnergyGraphParser().pullParseEnergyGraphDay(in("<data><daypower>0</daypower></data>"), TZ).getEntitys().isEmpty());
		assertNull(new EnergyGraphParser().pullParseEnergyGraphMonth(in("<data/>"), TZ));
		assertNull(new EnergyGraphParser().pullParseEnergyGraphYear(in("<data/>"), TZ));
		assertNull(new EnergyGraphParser().pullParseEnergyGraphTotal(in("<data/>"), TZ));
		assertNull(PowerStationInfoDataParser.pullParsePowerStationInfoData(in("<data><errorCode>token_invalid</errorCode></data>")));
		// A location error from the weather service gives an empty list, not null.
		assertTrue(new WeatherParser().pullParseWeather(in("<data><error><msg>Unable to find any matching weather location"
				+ "</msg></error></data>")).isEmpty());
		// A reply that stops mid-element must surface as XmlPullParserException, not as a partial
		// list.
		try {
			new InvertorGraphParser().pullParseInvertorGraph(in("<data><inverter><datetime>1426723200</datetime><power>1"), TZ);
			fail("a cut-off reply must not parse");
		} catch (org.xmlpull.v1.XmlPullParserException expected) {
		}
	}
}
