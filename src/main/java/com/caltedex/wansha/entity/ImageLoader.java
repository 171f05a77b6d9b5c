/*
 * Downloads one image to a cache file on a new thread, then decodes it from that file. start
 * spawns the thread; load streams the body to the file, reporting progress through postProgress,
 * and finally posts the bitmap to the main thread. Callbacks always run on the main looper's
 * handler. The progress field keeps updating even while active is false; only the posting of
 * progress stops.
 */
package com.caltedex.wansha.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.caltedex.wansha.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一张大图到缓存文件并解码. The download runs on its own thread; the callback is called on
 * the main thread. Progress is reported only while active is true.
 */
public final class ImageLoader {

	private static final String TAG = "ImageLoader";

	/**
	 * Set to false to stop onProgress calls; onLoaded is still delivered.
	 */
	public boolean active = true;
	/**
	 * 最近一次的下载进度, 0 to 100.
	 */
	public int progress = 0;
	private final int index;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(int index) {
		this.index = index;
	}

	public final void start(final String url, final String cachePath, final ImageLoadCallback callback) {
		new Thread() {
			@Override
			public void run() {
				load(url, cachePath, callback);
			}
		}.start();
	}

	private void load(String url, String cachePath, final ImageLoadCallback callback) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			File file = new File(cachePath);
			// Creates the cache directory before the file is written.
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int total = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				total += n;
				// Without a known content length, no progress is posted until the final 100.
				if (length > 0) {
					// For example, a length of 8192 after the first 4096 bytes gives 50.
					postProgress(total * 100 / length, callback);
				}
			}
			out.close();
			in.close();
			postProgress(100, callback);
			bitmap = BitmapFactory.decodeFile(cachePath);
		} catch (OutOfMemoryError e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onOutOfMemory();
				}
			});
			// After running out of memory, onLoaded is not called; only onOutOfMemory is.
			return;
		} catch (Exception e) {
			// On any other failure, bitmap stays null, so onLoaded receives null.
			Logger.logWarning(TAG, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		final Bitmap result = bitmap;
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onLoaded(result, index);
			}
		});
	}

	private void postProgress(final int percent, final ImageLoadCallback callback) {
		// A repeated percent is dropped, so each value is posted at most once in a row.
		if (percent == progress) {
			return;
		}
		progress = percent;
		if (active) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onProgress(percent, index);
				}
			});
		}
	}
}
