package com.jl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.logger.LoggerStandIn;
import stubs.monitor.MonitorServer;

/** Shared steps of the screen tests: the stand-ins, the main looper, the next screen. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Starts the stand-in monitoring server and data logger (once per JVM). */
	public static void startStandIns() {
		MonitorServer.start();
		LoggerStandIn.start();
	}

	/** Runs the main looper until the condition holds, or fails after the timeout. */
	public static void waitFor(String what, long timeoutMs, java.util.concurrent.Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + timeoutMs;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting for " + what);
				}
				Thread.sleep(50);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The activity that the given one started last, or null. */
	public static Intent nextStarted(Activity activity) {
		return shadowOf(activity).peekNextStartedActivity();
	}

	/** Waits until the activity starts another screen and returns its intent. */
	public static Intent waitForNext(final Activity activity, long timeoutMs) {
		waitFor("a new screen", timeoutMs, () -> nextStarted(activity) != null);
		return nextStarted(activity);
	}

	/** Builds, starts and shows the activity for the intent's component. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static <T extends Activity> T launch(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Clicks a list row the way a tap does. */
	public static void clickRow(AdapterView<?> list, int position) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		View row = adapter.getView(position, null, list);
		list.performItemClick(row, position, adapter.getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}

	public static android.content.Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
