package com.jl.common;

import static com.jl.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.jinlang.ginlongweb.R;
import com.jl.common.activity.FirstActivity;
import com.jl.common.activity.LanguageSelectActivity;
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
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return waitForNext(splash, 5000);
	}

	@Test
	public void freshInstallGoesFromSplashToLanguageThenModeSelection() {
		Intent next = splashNext();
		assertEquals(LanguageSelectActivity.class.getName(), className(next));

		LanguageSelectActivity language = launch(next);
		clickRow((ListView) language.findViewById(R.id.common_language_select_lv), 1);
		assertEquals("English", new DBManager(language).queryCurrentLanguage());
		assertEquals(ModelSelectActivity.class.getName(), className(nextStarted(language)));
	}

	@Test
	public void storedLanguageGoesStraightToModeSelection() {
		new DBManager(context()).addLanguage("Chinese");
		Intent next = splashNext();
		assertEquals(ModelSelectActivity.class.getName(), className(next));
		ModelSelectActivity mode = launch(next);
		assertEquals("zh", mode.getResources().getConfiguration().locale.getLanguage());
	}
}
