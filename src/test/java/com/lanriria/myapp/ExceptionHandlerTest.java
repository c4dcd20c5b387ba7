/*
 * Checks the crash handler that the application installs. An uncaught exception on any thread
 * writes a report file under LOG_DIR, and making a new handler deletes reports older than fourteen
 * days. These tests run without the test server.
 */
package com.lanriria.myapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanriria.myapp.base.ExceptionHandler;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {

	@Test
	public void uncaughtExceptionWritesAReport() throws Exception {
		// Passes only if the application's onCreate installed the handler, as BaseApp does.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("crash under test");
		});
		thread.start();
		thread.join();

		String report = null;
		// Reports from earlier runs may remain, so the one holding this test's message is chosen;
		// the last match found wins.
		for (File file : new File(ExceptionHandler.LOG_DIR).listFiles()) {
			String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
			if (text.contains("crash under test")) {
				report = text;
			}
		}
		assertTrue(report.contains("APP_VERSION:1.0|1"));
		assertTrue(report.contains("ANDROID_SDK:35"));
		assertTrue(report.contains("java.lang.IllegalStateException: crash under test"));

		// No crash flag is left after this report. The remove and hprof calls are only required
		// not to throw.
		assertFalse(ExceptionHandler.hasCrashFlag());
		ExceptionHandler.removeCrashFlag();
		ExceptionHandler.saveHprofData();
	}

	@Test
	public void reportsOlderThanFourteenDaysArePrunedWhenTheHandlerIsMade() throws Exception {
		File dir = new File(ExceptionHandler.LOG_DIR);
		dir.mkdirs();
		File old = new File(dir, "old.log");
		File recent = new File(dir, "recent.log");
		old.createNewFile();
		recent.createNewFile();
		long day = 24L * 60 * 60 * 1000;
		// 15 days is past the fourteen-day cutoff and 13 days is inside it, so only old.log should
		// go.
		old.setLastModified(System.currentTimeMillis() - 15 * day);
		recent.setLastModified(System.currentTimeMillis() - 13 * day);

		new ExceptionHandler(RuntimeEnvironment.getApplication());
		// Deletion may finish after the constructor returns, so the test polls up to 100 × 50 ms =
		// 5 s.
		for (int i = 0; i < 100 && old.exists(); i++) {
			Thread.sleep(50);
		}
		assertFalse(old.exists());
		assertTrue(recent.exists());
	}
}
