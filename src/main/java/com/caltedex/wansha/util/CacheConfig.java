/*
 * Default cache settings: an LRU budget of 0x600000 bytes (6 MiB), JPEG at quality 90, and caching
 * enabled. BitmapCache reads enabled and maxSize.
 */
package com.caltedex.wansha.util;

import android.graphics.Bitmap;

public final class CacheConfig {
	public int maxSize;
	public Bitmap.CompressFormat format;
	public int quality;
	public boolean enabled;
	public boolean cacheEnabled;
	public boolean forceRefresh;

	public CacheConfig() {
		maxSize = 0x600000;
		format = BitmapCache.compressFormat;
		quality = 90;
		enabled = true;
		cacheEnabled = true;
		forceRefresh = false;
	}
}
