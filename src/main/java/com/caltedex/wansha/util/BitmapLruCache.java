package com.caltedex.wansha.util;

import android.graphics.Bitmap;

final class BitmapLruCache extends android.support.v4.c.c {

	final BitmapCache owner;

	BitmapLruCache(BitmapCache bitmapcache, int i) {
		super(i);
		owner = bitmapcache;
	}

	@Override
	protected final int b(Object value) {
		Bitmap bitmap = (Bitmap) value;
		BitmapCache bitmapcache = owner;
		return bitmapcache.sizeOf(bitmap);
	}
}
