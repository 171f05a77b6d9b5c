/*
 * Image getter for htmlToSpannable that maps .gif sources to bundled emoji drawables through
 * getEmojiDrawable. A null source falls into the else branch and gets the zero-sized drawable too.
 */
package com.caltedex.wansha.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

class Tools$3 implements Html.ImageGetter {
	private final Context context;

	Tools$3(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String src) {
		Drawable drawable;
		if (src != null && src.endsWith(".gif")) {
			drawable = Tools.getEmojiDrawable(this.context, src);
		} else {
			// hide non-emoji images with an empty, zero-sized drawable
			drawable = new ColorDrawable(16777215);
			drawable.setBounds(0, 0, 0, 0);
		}
		return drawable;
	}
}
