/*
 * Checks the image loader against the local shop server. A picture it fetches must be shown as a
 * bitmap of the expected width and written to a cache file named by the URL's hash code under the
 * save path, and a second load after the server stops must still show it. A fetch that fails must
 * keep the view's drawable and create no file.
 */
package com.lanriria.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lanriria.myapp.cache.ImageLoader;
import com.lanriria.myapp.util.FileManager;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ImageLoaderTest extends AppTestBase {

	@Test
	public void pictureIsFetchedKeptInItsCacheFileAndServedFromThere() throws Exception {
		String url = "http://127.0.0.1:" + server.getPort() + "/images/good_red.png";
		File cached = new File(FileManager.getSaveFilePath() + String.valueOf(url.hashCode()));
		// Removing a file left by an earlier run makes the first load go to the server.
		cached.delete();
		final ImageView view = new ImageView(RuntimeEnvironment.getApplication());

		new ImageLoader(view.getContext()).DisplayImage(url, view, false);
		waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
		assertTrue(cached.length() > 0);
		assertEquals(160, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

		// With the server stopped, only the cache file can supply the second picture.
		server.stop();
		final ImageView again = new ImageView(RuntimeEnvironment.getApplication());
		new ImageLoader(again.getContext()).DisplayImage(url, again, false);
		waitFor(() -> again.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void failedFetchLeavesTheViewAsItWas() throws Exception {
		String url = "http://127.0.0.1:" + server.getPort() + "/images/none.png";
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		view.setImageResource(R.drawable.icon_default);
		Drawable before = view.getDrawable();

		new ImageLoader(view.getContext()).DisplayImage(url, view, false);
		Thread.sleep(500);
		waitFor(() -> true);
		assertSame(before, view.getDrawable());
		assertFalse(new File(FileManager.getSaveFilePath() + String.valueOf(url.hashCode())).exists());
	}
}
