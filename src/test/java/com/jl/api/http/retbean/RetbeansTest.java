/*
 * Parses sample server replies into the retbean classes with Simple XML and checks the fields they
 * expose. It covers login, page count, a page of stations and model parameters, plus replies that
 * carry an error code, are empty or are cut off.
 */
package com.jl.api.http.retbean;

import static org.junit.Assert.*;

import com.jl.entity.PowerStation;
import com.jl.entity.User;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

/**
 * The retbeans as AbsHttpResponseListener reads them (new Persister().read(class, body)), on the replies of the server
 * API (notes: online-login-list-http §5.1, 5.3, 5.4, 5.7).
 */
public class RetbeansTest {

	private static <T> T read(Class<T> type, String xml) throws Exception {
		// An XML declaration is prepended to every body before Persister reads it, so the samples
		// are written without one.
		return new Persister().read(type, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml);
	}

	@Test
	public void loginCountAndStationPage() throws Exception {
		// The unknown extra element must be skipped rather than rejected for this read to pass.
		User user = read(User.class, "<login><status>true</status><userName>user@example.com</userName>"
				+ "<token>8f14e45f</token><extra>ignored</extra></login>");
		assertTrue(user.getStatus());
		assertEquals("user@example.com 8f14e45f", user.getUserName() + " " + user.getToken());
		// Fields absent from the reply stay null.
		assertNull(user.getErrorCode());
		assertFalse(read(User.class, "<login><status>false</status></login>").getStatus());

		GetPlantCountsRetbean count = read(GetPlantCountsRetbean.class, "<powerstationslistcount><PageCount>2</PageCount></powerstationslistcount>");
		assertEquals(2, count.getPageCount());
		assertNull(count.getErrorCode());
		// An error reply with a different root element still reads, with only errorCode filled.
		assertEquals("token_invalid", read(GetPlantCountsRetbean.class,
				"<data><errorCode>token_invalid</errorCode><errorMsg>Unknown token</errorMsg></data>").getErrorCode());

		GetPlantsRetBean page = read(GetPlantsRetBean.class, "<powerstationslist><power><gateWaySn>604123456</gateWaySn>"
				+ "<stationID>1024</stationID><name>Roof Plant A</name><timezone>8</timezone><pic>http://img.example/p.jpg</pic>"
				+ "<ActualPower>2500</ActualPower><TotalIncome>1234.5</TotalIncome><etoday>12.3</etoday><etotal>4567.8</etotal>"
				+ "<LastTime>1426742593</LastTime><street>1 Main Street</street><country>China</country><city>Ningbo</city>"
				+ "<unit>CNY</unit></power><power><stationID>1025</stationID></power></powerstationslist>");
		assertEquals(2, page.getPlants().size());
		PowerStation ps = page.getPlants().get(0);
		assertEquals("604123456|1024|Roof Plant A|8|http://img.example/p.jpg|1426742593|1 Main Street|Ningbo|China|CNY",
				ps.getGateWaySn() + "|" + ps.getPowerStationId() + "|" + ps.getPowerStationName() + "|" + ps.getTimeArea() + "|"
						+ ps.getPicUrl() + "|" + ps.getLastUpdateTime() + "|" + ps.getAddress() + "|" + ps.getCity() + "|"
						+ ps.getCountry() + "|" + ps.getMoneyType());
		// ActualPower 2500 in the reply comes out of getCurrentPower as 2.5, while income and
		// energy keep the values sent.
		assertEquals(2.5, ps.getCurrentPower(), 1e-9);
		assertEquals(1234.5, ps.getTotalIncome(), 1e-9);
		assertEquals(12.3, ps.geteToday(), 1e-9);
		assertEquals(4567.8, ps.geteTotal(), 1e-9);
		// The second station carries only stationID; its other fields keep defaults, for example
		// eTotal 0.
		assertEquals("1025", page.getPlants().get(1).getPowerStationId());
		assertEquals(0, page.getPlants().get(1).geteTotal(), 0);
	}

	@Test
	public void modeParams() throws Exception {
		GetMethodParamsRetbean ret = read(GetMethodParamsRetbean.class, "<data>"
				+ "<param><param>Vpv3</param><cn>直流输入电压DC3</cn><en>DC Input Voltage DC3</en></param>"
				+ "<param><param>Ipv3</param><cn>直流输入电流DC3</cn><en>DC Input Current DC3</en></param></data>");
		assertEquals(2, ret.getParams().size());
		GetMethodParamsRetbean.Param p = ret.getParams().get(0);
		assertEquals("Vpv3|直流输入电压DC3|DC Input Voltage DC3", p.getParam() + "|" + p.getCn() + "|" + p.getEn());
		assertEquals("Ipv3", ret.getParams().get(1).getParam());
	}

	@Test
	public void emptyAndMalformedReplies() throws Exception {
		// a model with no extra parameters: an empty list, which InvertorChartActivity iterates unchecked
		assertTrue(read(GetMethodParamsRetbean.class, "<data/>").getParams().isEmpty());
		// An empty root element reads as PageCount 0.
		assertEquals(0, read(GetPlantCountsRetbean.class, "<powerstationslistcount/>").getPageCount());
		try {
			// The body ends without its closing html tag, so the read must throw.
			read(User.class, "<html><body>502 Bad Gateway</body>");
			fail("a cut-off body must not read");
		} catch (Exception expected) {
		}
	}
}
