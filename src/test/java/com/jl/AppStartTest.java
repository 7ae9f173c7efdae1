/*
 * Robolectric test that starts the app from its launcher intent and walks the first-run screens,
 * saving each as a PNG. It checks that the manifest's application is MyApplication and the
 * launcher is FirstActivity. It then checks that the splash leads to language selection, that
 * picking row 1 stores English, and that mode row 0 opens LoginActivity.
 */
package com.jl;

import static com.jl.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.jinlang.ginlongweb.R;
import com.jl.common.activity.FirstActivity;
import com.jl.common.activity.LanguageSelectActivity;
import com.jl.common.activity.ModelSelectActivity;
import com.jl.common.activity.MyApplication;
import com.jl.dbutil.DBManager;
import com.jl.online.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.monitor.MonitorServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app the way Android does: the manifest's Application, then its launcher activity, with
 * the stand-in server up; follows a fresh install's start (splash, language, English, mode, online) and
 * saves a screenshot of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

	private static void screenshot(Activity screen, String name) throws Exception {
		// Runs pending main-looper work first so the window is laid out before drawing; with
		// w360dp-h640dp at xhdpi (2 px per dp) the screen is 720 x 1280 px.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// mkdirs creates the folder on first use and does nothing when it exists; a screenshot
		// with the same name is overwritten.
		dir.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void freshInstallStartsAtSplashThenLanguage() throws Exception {
		MonitorServer.start(); // the server the online screens talk to; the start reaches no logger
		assertTrue(context() instanceof MyApplication);
		Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		assertEquals(FirstActivity.class.getName(), className(launcher));

		FirstActivity splash = launch(launcher);
		// The splash screenshot is taken after 1.5 s of simulated time; the further 2 s let the
		// splash schedule its next screen, and waitForNext then polls for up to 5 s of real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		screenshot(splash, "01-splash");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = waitForNext(splash, 5000);
		assertEquals(LanguageSelectActivity.class.getName(), className(next));

		LanguageSelectActivity language = launch(next);
		screenshot(language, "02-language");
		// Row 1 of the language list is expected to be English, as the next line asserts from the
		// database.
		clickRow((ListView) language.findViewById(R.id.common_language_select_lv), 1);
		assertEquals("English", new DBManager(language).queryCurrentLanguage());
		// getNextStartedActivity removes the intent it returns, unlike the peek that waitForNext
		// uses.
		ModelSelectActivity mode = launch(shadowOf(language).getNextStartedActivity());
		screenshot(mode, "03-mode");
		clickRow((ListView) mode.findViewById(R.id.common_model_select_lv), 0);
		LoginActivity login = launch(shadowOf(mode).getNextStartedActivity());
		screenshot(login, "04-login");
	}
}
