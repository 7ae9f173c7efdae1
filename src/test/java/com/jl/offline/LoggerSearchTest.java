/*
 * Tests the offline logger search screen and the stored logger list: a search lists the one logger
 * that answers as its SN and IP, stores it once even across refreshes, and tapping a row in either
 * screen makes that logger current and opens ParameterSetActivity.
 */
package com.jl.offline;

import static com.jl.TestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.jinlang.ginlongweb.R;
import com.jl.entity.InvertorBean;
import com.jl.offline.activity.OffLineInvertorSearchActivity;
import com.jl.offline.activity.OffLineInvertor_listActivity;
import com.jl.offline.activity.ParameterSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import stubs.logger.LoggerStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoggerSearchTest extends OfflineTestBase {

	private static ListView waitForList(final OffLineInvertorSearchActivity search) {
		// A search has ended once the list view exists and the refresh button is visible again.
		waitFor("the loggers found", 8000, () -> search.findViewById(R.id.invertorListView) != null
				&& search.findViewById(R.id.updateBtn).getVisibility() == View.VISIBLE);
		return (ListView) search.findViewById(R.id.invertorListView);
	}

	@Test
	public void searchListsTheLoggerStoresItAndOpensItsParameters() throws Exception {
		startStandIns();
		OffLineInvertorSearchActivity search = launch(OffLineInvertorSearchActivity.class);
		// Launching first shows the network-settings prompt; its negative button dismisses it so
		// the search can go on.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(search.getString(R.string.login_network_setting_msg_text),
				org.robolectric.Shadows.shadowOf(prompt).getTitle().toString());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// A refresh during the running search; the single row checked below shows it adds no
		// duplicate.
		search.findViewById(R.id.updateBtn).performClick(); // a refresh while the first search runs
		Thread.sleep(4000);

		String shown = "SN:" + GW + "\nIP:" + LoggerStandIn.HOST;
		ListView list = waitForList(search);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(shown, row(list, 0, R.id.invertor_info_text));
		List<InvertorBean> stored = mgr().queryinvertorlist();
		assertEquals(GW + "," + LoggerStandIn.HOST, stored.get(0).gatewaySN + "," + stored.get(0).ip);

		search.findViewById(R.id.updateBtn).performClick();
		// A refresh removes the list until the new search ends.
		assertNull(search.findViewById(R.id.invertorListView));
		list = waitForList(search);
		assertEquals(shown, row(list, 0, R.id.invertor_info_text));
		// Finding the same logger again still leaves one stored row.
		assertEquals(1, mgr().queryinvertorlist().size());

		clickRow(list, 0);
		assertEquals(LoggerStandIn.HOST, mgr().querycurrentinvertor_local().ip);
		assertEquals(ParameterSetActivity.class.getName(), className(nextStarted(search)));
	}

	@Test
	public void loggerListShowsEveryLoggerFoundAndTheTappedOneBecomesCurrent() {
		// The list screen reads loggers already stored and does no search.
		mgr().addinvertors(Arrays.asList(logger(GW, "127.0.0.7"), logger("604000001", "10.10.100.254")));
		OffLineInvertor_listActivity screen = launch(OffLineInvertor_listActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.invertor_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("SN:604000001\nIP:10.10.100.254", row(list, 1, R.id.invertor_info_text));

		clickRow(list, 1);
		assertEquals("604000001", mgr().querycurrentinvertor_local().gatewaySN);
		assertEquals(ParameterSetActivity.class.getName(), className(nextStarted(screen)));
	}
}
