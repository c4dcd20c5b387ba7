package com.lanriria.myapp.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lanriria.myapp.util.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows pictures by URL. Each picture is kept in the cache dir in a file named by the URL's
 * hashCode, so a later request for the same URL is served from that file.
 */
public class ImageLoader {

	private final Map<String, Bitmap> held = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	// the URL each view is waiting for, so a recycled row does not get an older row's picture
	private final Map<ImageView, String> wanted = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	/**
	 * @param isLoadOnlyFromCache true: no download, only a picture already held or in the file cache
	 */
	public void DisplayImage(final String url, final ImageView imageView, final boolean isLoadOnlyFromCache) {
		wanted.put(imageView, url);
		Bitmap bitmap = held.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url, isLoadOnlyFromCache);
				if (bitmap == null) {
					return;
				}
				held.put(url, bitmap);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(wanted.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}

	private Bitmap getBitmap(String url, boolean isLoadOnlyFromCache) {
		File file = new File(FileManager.getSaveFilePath() + String.valueOf(url.hashCode()));
		if (!file.exists()) {
			if (isLoadOnlyFromCache) {
				return null;
			}
			try {
				InputStream is = new URL(url).openStream();
				OutputStream os = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				for (int n = is.read(buffer); n != -1; n = is.read(buffer)) {
					os.write(buffer, 0, n);
				}
				os.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				file.delete();
				return null;
			}
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			file.delete();
		}
		return bitmap;
	}
}
