/*
 * Tests of the offline parameter screen and the polling service, built on OfflineTestBase's
 * helpers for the current logger, the Wi-Fi state and the service list. The first two tests store
 * parameters, press the complete button and check what is saved and what is started or stopped:
 * with the logger's Wi-Fi the running service is stopped, the device-info screen opens and the
 * service is started again, without it only the save happens. The third test runs
 * SendTcpDataService itself and counts the replies it stores.
 */
package com.jl.offline;

import static com.jl.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jinlang.ginlongweb.R;
import com.jl.entity.InvertorBean;
import com.jl.entity.ParamBean;
import com.jl.offline.activity.OffLineDeviceInfoActivity;
import com.jl.offline.activity.ParameterSetActivity;
import com.jl.offline.service.SendTcpDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.logger.LoggerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ParameterPollingTest extends OfflineTestBase {

	private static String text(ParameterSetActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(ParameterSetActivity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	@Test
	public void parametersShowTheLastValuesAndCompleteSavesThemStartsPollingAndOpensDeviceInfo() {
		// Stored as co2 0.8 (fixed by currentLogger), income 0.3, currency "AU$", capacity 6 and
		// interval 2; the screen shows the numbers as doubles, hence "6.0" and "2.0".
		currentLogger(0.3, "AU$", 2);
		wifi(true);
		ParameterSetActivity a = launch(ParameterSetActivity.class);
		assertEquals("0.8|0.3|6.0|2.0|AU$", text(a, R.id.co2Edit) + "|" + text(a, R.id.incomeEdit) + "|"
				+ text(a, R.id.rlEdit) + "|" + text(a, R.id.spacetimeEdit) + "|" + text(a, R.id.moneyTypeTv));

		// Row 0 of the currency popup is "$"; choosing it must close the popup and replace "AU$".
		a.findViewById(R.id.moneyTypeTv).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		clickRow((ListView) popup.getContentView().findViewById(R.id.lv_popup_list), 0);
		assertFalse(popup.isShowing());
		assertEquals("$", text(a, R.id.moneyTypeTv));

		type(a, R.id.co2Edit, "0.9");
		type(a, R.id.incomeEdit, "0.25");
		type(a, R.id.rlEdit, "8");
		type(a, R.id.spacetimeEdit, "5");
		// serviceRunning makes ActivityManager list the service, so complete first stops it;
		// without this stopped() would return null.
		serviceRunning();
		a.findViewById(R.id.compete_btn).performClick();
		assertEquals(SendTcpDataService.class.getName(), stopped());
		// The device-info screen and the service start may come after a delay, so both are waited
		// for instead of read at once.
		assertEquals(OffLineDeviceInfoActivity.class.getName(), className(waitForNext(a, 3000)));
		waitFor("the polling service", 3000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		assertEquals(SendTcpDataService.class.getName(),
				className(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()));
		// Read back from the database, so the typed "8" and "5" come back as 8.0 and 5.0.
		ParamBean p = mgr().querycurrentinvertorparam();
		assertEquals("0.9|0.25|$|8.0|5.0", p.getCo2() + "|" + p.getIncome() + "|" + p.getMoneyType() + "|"
				+ p.getRongLiang() + "|" + p.getTimeSpace());
	}

	@Test
	public void withoutTheLoggersWifiCompleteOnlySaves() throws Exception {
		currentLogger(0.3, "AU$", 2);
		wifi(false);
		ParameterSetActivity a = launch(ParameterSetActivity.class);
		type(a, R.id.incomeEdit, "");
		a.findViewById(R.id.compete_btn).performClick(); // an empty field saves nothing
		// Compared with zero tolerance against the earlier 0.3, so any save from the empty field
		// would show.
		assertEquals(0.3, mgr().querycurrentinvertorparam().getIncome(), 0);
		type(a, R.id.incomeEdit, "0.4");
		a.findViewById(R.id.compete_btn).performClick();
		// The sleep and the main-looper idle let delayed work of the click run, so the nulls below
		// mean nothing was started rather than not started yet.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0.4, mgr().querycurrentinvertorparam().getIncome(), 0);
		assertNull(nextStarted(a));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
	}

	@Test
	public void serviceAsksTheLoggerAtOnceAndStoresEachInvertersReplyForTheCurrentLogger() throws Exception {
		startStandIns();
		currentLogger(0.3, "AU$", 1);
		// A service created and destroyed without a start command must finish without error.
		Robolectric.buildService(SendTcpDataService.class).create().destroy(); // before any connection
		ServiceController<SendTcpDataService> service = Robolectric.buildService(SendTcpDataService.class).create()
				.startCommand(0, 1);
		try {
			// Waits up to 8 seconds; the test uses ">= 2" so the wait ends even if extra rows
			// arrive, and the exact count is checked after the pause.
			waitFor("both inverters' readings", 8000, () -> mgr().query(GW).size() >= 2);
			Thread.sleep(1500); // the next request is due only after the interval (1 minute)
			List<InvertorBean> rows = mgr().query(GW);
			// Exactly two rows show one request answered by each inverter, with no second request
			// before the interval.
			assertEquals(2, rows.size());
			Set<String> sns = new HashSet<String>();
			for (InvertorBean r : rows) {
				sns.add(r.sn);
				assertEquals(GW, r.gatewaySN);
				assertTrue(Double.parseDouble(r.pac) > 0 && Double.parseDouble(r.eTotal) >= 12345.6);
			}
			assertEquals(new HashSet<String>(Arrays.asList(LoggerStandIn.INVERTER_SN_1,
					LoggerStandIn.INVERTER_SN_2)), sns);
		} finally {
			// Destroyed in finally so the service stops polling even when an assertion fails, and
			// does not run on into later tests.
			service.destroy();
		}
	}
}
