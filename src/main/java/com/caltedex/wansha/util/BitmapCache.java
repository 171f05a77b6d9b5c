/*
 * Keeps decoded bitmaps in memory, keyed by URL, in an LruCache whose capacity is counted in
 * bytes. The constructor logs the device memory class and builds that cache only when the default
 * CacheConfig is enabled. Without a cache, getBitmap returns null and putBitmap does nothing.
 */
package com.caltedex.wansha.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

public final class BitmapCache {
	static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	private android.support.v4.util.LruCache memoryCache;

	public BitmapCache(Context context) {

		CacheConfig cacheConfig = new CacheConfig();

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		System.out.println("可用内存空间：" + am.getMemoryClass());

		if (cacheConfig.enabled) {
			memoryCache = new BitmapLruCache(this, cacheConfig.maxSize);
		}
	}

	/**
	 * Byte footprint of the pixels: a bitmap 100 pixels high with 400-byte rows counts as 40000.
	 */
	public static int sizeOf(Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public Bitmap getBitmap(String url) {
		if (memoryCache == null) {
			return null;
		} else {
			Bitmap bitmap = (Bitmap) memoryCache.get(url);
			if (bitmap == null) {
				return null;
			}
			return bitmap;
		}
	}

	public void clear() {
		memoryCache.evictAll();
	}

	public void putBitmap(String url, Bitmap value) {
		if (url == null || value == null) {
			return;
		}

		if (memoryCache != null) {

			// The first bitmap stored for a URL is kept, and later puts for the same URL are
			// ignored.
			if (memoryCache.get(url) == null) {
				memoryCache.put(url, value);
			}
		}
	}

}
