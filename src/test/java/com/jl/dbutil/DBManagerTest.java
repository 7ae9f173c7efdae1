/*
 * Round-trip tests of DBManager on an empty database and after writes, across the online tables
 * (language, current user, remembered and saved login, power station, station inverters) and the
 * offline tables (loggers, their parameter sets, current logger and inverter, history rows, TCP
 * state). Small builders make loggers, station inverters and parameter sets with fixed values, and
 * each test writes through the add methods and reads back through the query methods, so a change
 * to either side of a column fails an assertion. Each test builds its own DBManager over the
 * context TestSupport gives.
 */
package com.jl.dbutil;

import static org.junit.Assert.*;

import com.jl.TestSupport;
import com.jl.entity.Invertor;
import com.jl.entity.InvertorBean;
import com.jl.entity.ParamBean;
import com.jl.entity.PowerStation;
import com.jl.entity.RememberUser;
import com.jl.entity.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** DBManager over DBHelper's schema: what each query gives on empty tables, and what comes back of what was stored. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
	@Rule
	public final TestRule midday = TestSupport.midday();

	private final DBManager db = new DBManager(TestSupport.context());

	/**
	 * Loggers are keyed by gatewaySN; the ip is stored alongside and may be replaced by a later
	 * add.
	 */
	private static InvertorBean logger(String gatewaySN, String ip) {
		InvertorBean b = new InvertorBean();
		b.gatewaySN = gatewaySN;
		b.ip = ip;
		return b;
	}

	private static Invertor inverter(String sn, String mode) {
		Invertor iv = new Invertor();
		iv.setSn(sn);
		// Every station inverter gets the same last-update string, read back unchanged for SN-B
		// below.
		iv.setLastUpdateTime("1426746600");
		iv.setMode(mode);
		return iv;
	}

	/**
	 * Capacity 5, income 0.42 and CO2 0.997 are fixed so offlineRoundTrips can check each one
	 * comes back exactly.
	 */
	private static ParamBean param(String money, double timeSpace) {
		ParamBean p = new ParamBean();
		p.setMoneyType(money);
		p.setRongLiang(5);
		p.setIncome(0.42);
		p.setCo2(0.997);
		p.setTimeSpace(timeSpace);
		return p;
	}

	@Test
	public void emptyTables() {
		// Empty tables answer in three ways: some queries return null, some an object whose fields
		// are null, and the local current logger and inverter return "0" and "" defaults.
		assertNull(db.queryCurrentLanguage());
		User user = db.querycurrentuserinfo();
		assertNull(user.getUserName());
		assertNull(user.getToken());
		assertNull(db.queryrememberuser().getUsername());
		assertNull(db.querysaveuser().getUsername());
		assertNull(db.querycurrentpowerstationinfo().getPowerStationId());
		assertNull(db.querycurrentinvertor());
		// A null serial also gives an empty Invertor rather than an exception.
		assertNull(db.queryinvertorBySn(null).getSn());
		assertNull(db.queryinvertorBySn("nothing").getSn());
		assertTrue(db.queryinvertorlist().isEmpty());
		InvertorBean current = db.querycurrentinvertor_local();
		// The local current logger falls back to gatewaySN "0" and an empty ip, not null.
		assertEquals("0", current.gatewaySN);
		assertEquals("", current.ip);
		ParamBean p = db.querycurrentinvertorparam();
		assertNull(p.getMoneyType());
		assertEquals(0, p.getTimeSpace(), 0);
		assertEquals("0", db.querycurrentinverter().sn);
		assertTrue(db.query("604123456").isEmpty());
		assertTrue(db.queryInverterHisData(db.querycurrentinverter()).isEmpty());
		assertNull(db.querytcpstate());
	}

	@Test
	public void onlineRoundTrips() {
		db.addLanguage("Chinese");
		db.addLanguage("English");
		// Only the most recent language is current.
		assertEquals("English", db.queryCurrentLanguage());

		User user = new User();
		user.setUserName("jack@example.com");
		user.setToken("t1");
		db.addUserInfo(user);
		user.setToken("t2");
		// A second addUserInfo replaces the token, leaving one current user with "t2".
		db.addUserInfo(user);
		assertEquals("jack@example.com t2", db.querycurrentuserinfo().getUserName() + " " + db.querycurrentuserinfo().getToken());

		db.addRememberUser("jack@example.com", "sunshine", "true");
		db.addSaveUser("demo.account@mail.example", "demo123");
		RememberUser remembered = db.queryrememberuser();
		assertEquals("jack@example.com sunshine", remembered.getUsername() + " " + remembered.getPassword());
		// Deleting the remembered login must leave the separately saved login untouched.
		db.deleterememberuser();
		assertNull(db.queryrememberuser().getUsername());
		assertEquals("demo.account@mail.example demo123", db.querysaveuser().getUsername() + " " + db.querysaveuser().getPassword());

		PowerStation ps = new PowerStation();
		ps.setPowerStationId("1024");
		ps.setPowerStationName("Roof Plant A");
		ps.setTimeArea("-5");
		ps.setCity("Ningbo");
		ps.setCountry("China");
		ps.setMoneyType("CNY");
		ps.setLastUpdateTime("1426742593");
		db.addCurrentPowerStation(ps);
		PowerStation back = db.querycurrentpowerstationinfo();
		assertEquals("1024|Roof Plant A|-5|Ningbo|China|CNY|1426742593", back.getPowerStationId() + "|" + back.getPowerStationName()
				+ "|" + back.getTimeArea() + "|" + back.getCity() + "|" + back.getCountry() + "|" + back.getMoneyType() + "|"
				+ back.getLastUpdateTime());

		// storing a station's inverters makes its first one current, unless the current one is among them
		db.addInvertors(Arrays.asList(inverter("SN-A", "MODEL-4K"), inverter("SN-B", "MODEL-5K")));
		// No inverter was current, so the first of the list, SN-A, becomes current.
		assertEquals("SN-A", db.querycurrentinvertor());
		assertEquals("SN-B MODEL-5K 1426746600", db.queryinvertorBySn("SN-B").getSn() + " " + db.queryinvertorBySn("SN-B").getMode()
				+ " " + db.queryinvertorBySn("SN-B").getLastUpdateTime());
		// The stored list is replaced, so SN-B disappears, while SN-A stays current because it is
		// in the new list.
		db.addInvertors(Arrays.asList(inverter("SN-C", "M"), inverter("SN-A", "MODEL-4K")));
		assertEquals("SN-A", db.querycurrentinvertor());
		assertNull(db.queryinvertorBySn("SN-B").getSn());
		// Current SN-A is not in this list, so its first entry, SN-D, takes over.
		db.addInvertors(Arrays.asList(inverter("SN-D", "M")));
		assertEquals("SN-D", db.querycurrentinvertor());
		// An empty list leaves the current inverter unchanged.
		db.addInvertors(Arrays.<Invertor>asList());
		assertEquals("SN-D", db.querycurrentinvertor());
	}

	@Test
	public void offlineRoundTrips() {
		db.addinvertors(Arrays.asList(logger("604123456", "10.10.100.254"), logger("604000001", "10.10.100.253")));
		// The same gatewaySN updates that logger's ip instead of adding a third row, and the order
		// stays as first stored.
		db.addinvertors(Arrays.asList(logger("604123456", "127.0.0.1")));
		List<InvertorBean> loggers = db.queryinvertorlist();
		assertEquals(2, loggers.size());
		assertEquals("604123456 127.0.0.1", loggers.get(0).gatewaySN + " " + loggers.get(0).ip);
		assertEquals("604000001", loggers.get(1).gatewaySN);

		// parameters belong to a logger: the current logger's latest ones are read
		db.addinvertorinfo(logger("604123456", "127.0.0.1"), param("CNY", 1));
		// A second parameter set for the same logger; the later one, USD with interval 5, is what
		// the current-logger query returns.
		db.addinvertorinfo(logger("604123456", "127.0.0.1"), param("USD", 5));
		db.addinvertorinfo(logger("604000001", "10.10.100.253"), param("EUR", 2));
		db.addcurrentinvertor(logger("604123456", "127.0.0.1"));
		InvertorBean current = db.querycurrentinvertor_local();
		assertEquals("604123456 127.0.0.1", current.gatewaySN + " " + current.getIp());
		ParamBean p = db.querycurrentinvertorparam();
		assertEquals("USD", p.getMoneyType());
		assertEquals(5, p.getTimeSpace(), 0);
		assertEquals(5, p.getRongLiang(), 0);
		assertEquals(0.42, p.getIncome(), 0);
		assertEquals(0.997, p.getCo2(), 0);
		// Switching the current logger switches which parameter set is read.
		db.addcurrentinvertor(logger("604000001", "10.10.100.253"));
		assertEquals("EUR", db.querycurrentinvertorparam().getMoneyType());

		InvertorBean inv = logger("604123456", "");
		inv.sn = "1A2B3C4D5E6F0001";
		db.addcurrentinverter(inv);
		assertEquals("604123456 1A2B3C4D5E6F0001", db.querycurrentinverter().gatewaySN + " " + db.querycurrentinverter().sn);

		// history rows: every column comes back; a logger's rows in order; an inverter's rows of today only
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Four history rows for one logger: serial 0001 on an old date and twice today, and serial
		// 0002 today.
		String[][] rows = { { "1A2B3C4D5E6F0001", "2000-01-01", "100.00" }, { "1A2B3C4D5E6F0001", today, "200.00" },
				{ "1A2B3C4D5E6F0002", today, "300.00" }, { "1A2B3C4D5E6F0001", today, "400.00" } };
		for (String[] r : rows) {
			InvertorBean b = logger("604123456", "127.0.0.1");
			b.sn = r[0];
			b.date = r[1];
			b.eTotal = r[2];
			b.temperature = "41.00";
			b.pac1 = "3500.00";
			b.pac = "3500.00";
			b.fac = "50.00";
			b.error = "64";
			b.historyTime = "12:30";
			b.detailTime = r[1] + " 12:30:00";
			db.add(b);
		}
		// Querying by gatewaySN returns all four rows in insertion order, the old 100.00 row
		// first.
		List<InvertorBean> all = db.query("604123456");
		assertEquals(4, all.size());
		assertEquals("100.00", all.get(0).eTotal);
		InvertorBean b = all.get(3);
		assertEquals("1A2B3C4D5E6F0001|604123456|41.00|3500.00|3500.00|50.00|400.00|64|12:30|127.0.0.1|" + today + " 12:30:00",
				b.sn + "|" + b.gatewaySN + "|" + b.temperature + "|" + b.pac1 + "|" + b.pac + "|" + b.fac + "|" + b.eTotal + "|"
						+ b.error + "|" + b.historyTime + "|" + b.ip + "|" + b.detailTime);
		// vPv1 was never set and reads back as "0", not null.
		assertEquals("0", b.vPv1);
		assertTrue(db.query("604000001").isEmpty());
		// For current inverter 0001 only today's rows count: 200.00 and 400.00, without the
		// 2000-01-01 row or serial 0002.
		List<InvertorBean> todays = db.queryInverterHisData(db.querycurrentinverter());
		assertEquals(2, todays.size());
		assertEquals("200.00 400.00", todays.get(0).eTotal + " " + todays.get(1).eTotal);

		db.addtcpstate("connected");
		db.addtcpstate("closed");
		// The TCP state holds only the latest value written.
		assertEquals("closed", db.querytcpstate());
	}
}
