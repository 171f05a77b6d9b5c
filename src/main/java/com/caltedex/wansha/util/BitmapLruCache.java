/*
 * Sizes each entry by its bitmap's byte count through BitmapCache.sizeOf, so the capacity passed
 * to the constructor is a byte budget rather than an entry count.
 */
package com.caltedex.wansha.util;

import android.graphics.Bitmap;

final class BitmapLruCache extends android.support.v4.util.LruCache {

	final BitmapCache owner;

	BitmapLruCache(BitmapCache bitmapcache, int i) {
		super(i);
		owner = bitmapcache;
	}

	@Override
	protected final int sizeOf(Object key, Object value) {
		Bitmap bitmap = (Bitmap) value;
		BitmapCache bitmapcache = owner;
		return bitmapcache.sizeOf(bitmap);
	}
}
