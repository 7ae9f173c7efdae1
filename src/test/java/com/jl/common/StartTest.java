/*
 * Checks that a stored language sends the splash screen straight to mode selection and sets the
 * locale of that screen.
 */
package com.jl.common;

import static com.jl.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jl.common.activity.FirstActivity;
import com.jl.common.activity.ModelSelectActivity;
import com.jl.dbutil.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Intent splashNext() {
		FirstActivity splash = launch(FirstActivity.class);
		// Advances the main looper by 3 seconds so the splash's timed posts run, then waits up to
		// 5000 ms for the intent it starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return waitForNext(splash, 5000);
	}

	// a fresh install (splash, language, English stored, mode selection): AppStartTest

	@Test
	public void storedLanguageGoesStraightToModeSelection() {
		new DBManager(context()).addLanguage("Chinese");
		Intent next = splashNext();
		assertEquals(ModelSelectActivity.class.getName(), className(next));
		// The intent must be launched to see its locale: a stored "Chinese" should give the
		// language code "zh".
		ModelSelectActivity mode = launch(next);
		assertEquals("zh", mode.getResources().getConfiguration().locale.getLanguage());
	}
}
