/*
 * Checks that each way of leaving the offline logger list stops SendTcpDataService: the
 * mode-switch row, Exit from the side mode menu, and a double back press.
 */
package com.jl.offline;

import static com.jl.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ListView;

import com.jinlang.ginlongweb.R;
import com.jl.common.activity.SideModelSelectActivity;
import com.jl.offline.activity.OffLineInvertor_listActivity;
import com.jl.offline.service.SendTcpDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeavingTest extends OfflineTestBase {

	private static void back(Activity a) {
		// Only the key-down event is sent, which the screen must treat as one back press.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void modeSwitchExitAndDoubleBackStopThePollingServiceAndCloseTheScreens() {
		serviceRunning();
		OffLineInvertor_listActivity list = launch(OffLineInvertor_listActivity.class);
		// Row 3 of the common list switches back to mode selection.
		clickRow((ListView) list.findViewById(R.id.common_use_list), 3);
		assertEquals(SendTcpDataService.class.getName(), stopped());
		SideModelSelectActivity mode = launch(nextStarted(list));

		shadowOf(mode).clickMenuItem(Menu.FIRST);
		assertEquals(SendTcpDataService.class.getName(), stopped());
		// Exit also finishes the list screen that started the mode screen.
		assertTrue(list.isFinishing() && mode.isFinishing());

		list = launch(OffLineInvertor_listActivity.class);
		back(list);
		// The first back press only arms the exit: nothing stops and the screen stays open.
		assertNull(stopped());
		assertFalse(list.isFinishing());
		back(list);
		assertEquals(SendTcpDataService.class.getName(), stopped());
		assertTrue(list.isFinishing());
	}
}
