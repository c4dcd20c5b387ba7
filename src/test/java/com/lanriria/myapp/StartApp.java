/*
 * Launches the activity named by the app's launch intent and runs the main looper through the
 * splash, then until the brand sheet has buttons. It then prints the visible view tree and draws
 * the decor view into a PNG file.
 */
package com.lanriria.myapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanriria.myapp.config.HttpConfig;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import shopserver.ShopServer;

/**
 * The start, not a test: runs the app as a user would under Robolectric, against the shop server
 * replacement (stubs/shopserver) on a free loopback port, then prints the home screen's views and
 * writes target/home.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		ShopServer server = new ShopServer(0);
		HttpConfig.http_release_server = "http://127.0.0.1:" + server.getPort();
		System.out.println("shop server replacement at " + HttpConfig.http_release_server);

		Context context = RuntimeEnvironment.getApplication();
		// The activity class comes from the manifest's launch intent rather than being named, so
		// the start goes through whatever activity the app declares as its launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

		// the splash stays 3 s, then the brand list arrives from the server
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		ViewGroup brands = (ViewGroup) activity.findViewById(R.id.hot_words_sheet);
		// Up to 100 rounds of about 100 ms: each sleeps so work off the main thread can progress,
		// idles the main looper so posted results run, and looks the sheet up again, since it can
		// be null before the splash is replaced. If the rounds run out, the dump and the
		// screenshot are made anyway.
		for (int i = 0; i < 100 && (brands == null || brands.getChildCount() == 0); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			brands = (ViewGroup) activity.findViewById(R.id.hot_words_sheet);
		}
		View root = activity.getWindow().getDecorView();
		print(root, "");

		// createBitmap throws on a zero width or height, so the decor view must have been laid out
		// by now.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist
		// there.
		FileOutputStream png = new FileOutputStream("target/home.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		System.out.println("screenshot: target/home.png");
		server.stop();
	}

	private static void print(View view, String indent) {
		// A view that is invisible or gone is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids whose top byte is 0x7f, the app's own resources, get a resource name; views
		// without an id or with framework ids print none.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
				? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
