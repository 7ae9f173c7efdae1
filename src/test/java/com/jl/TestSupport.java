package com.jl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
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

	/**
	 * Runs each test in a zone where it is now about noon (a whole-hour offset, without daylight saving): the day that
	 * readings are stamped with and the day the app reads as "today" then stay one during the test, at any hour.
	 */
	public static TestRule midday() {
		return (base, description) -> new Statement() {
			public void evaluate() throws Throwable {
				TimeZone zone = TimeZone.getDefault();
				TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - System.currentTimeMillis() / 3600000 % 24)));
				try {
					base.evaluate();
				} finally {
					TimeZone.setDefault(zone);
				}
			}
		};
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

	/**
	 * A 99-byte real-time frame as the logger sends it (notes offline-device.md §5.1): logger 604123456, command,
	 * sensor type, inverter serial, the 17 words from byte 31 (temperature, Vpv1-3, Ipv1-3, Iac1-3, Vac1-3, Fac,
	 * Pac1-3), E-Today, E-Total, H-Total 4000, model 16, the error word, checksum right.
	 */
	public static byte[] frame(int command, int type, String sn, int[] words, int eToday, long eTotal, long error) {
		ByteBuffer b = ByteBuffer.allocate(99);
		b.put(new byte[] { 0x68, 0x55, 0x41, (byte) 0xB1 });
		b.order(ByteOrder.LITTLE_ENDIAN).putInt(604123456).putInt(604123456).order(ByteOrder.BIG_ENDIAN);
		b.put((byte) command).put((byte) 0x02).put((byte) type).put(Arrays.copyOf(sn.getBytes(), 16));
		for (int w : words)
			b.putShort((short) w);
		b.putInt(0).putShort((short) eToday).putInt((int) eTotal).putInt(4000).putShort((short) 16).put(new byte[12]).putInt((int) error);
		int cs = 0;
		for (int i = 1; i < 97; i++)
			cs += b.get(i) & 0xFF;
		return b.put((byte) cs).put((byte) 0x16).array();
	}

	/** The frame as TcpThread hands it to DataParse: the bytes read, as hex text. */
	public static String received(byte[] frame) {
		StringBuilder s = new StringBuilder();
		for (byte x : frame)
			s.append(String.format("%02x", x & 0xFF));
		return s.toString();
	}
}
