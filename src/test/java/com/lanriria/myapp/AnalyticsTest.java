/*
 * Checks that each listed screen reports to the analytics agent when it resumes and when it
 * pauses. It does so by matching log lines under the MobclickAgent tag, keyed by the screen's
 * simple class name.
 */
package com.lanriria.myapp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends AppTestBase {

	@Test
	public void everyScreenReportsItsResumeAndPause() {
		List<Class<? extends Activity>> screens = new ArrayList<Class<? extends Activity>>();
		screens.add(MainActivity.class);
		screens.add(SearchResultActivity.class);
		screens.add(HistoryActivity.class);
		screens.add(DetailActivity.class);
		screens.add(WebViewInsideActivity.class);
		for (Class<? extends Activity> screen : screens) {
			// setup() runs create, start and resume, and pause() follows, so both events have
			// fired before the checks. The intent carries no extras.
			Robolectric.buildActivity(screen, new Intent()).setup().pause();
			String name = screen.getSimpleName();
			assertTrue(name, logged("onResume " + name));
			assertTrue(name, logged("onPause " + name));
		}
	}

	private static boolean logged(String message) {
		// Reads every item logged under the tag and needs an exact match of the whole message,
		// e.g. "onResume HistoryActivity".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}
}
