/*
 * Caches a row's label TextView so that recycled rows skip findViewById.
 */
package com.caltedex.wansha.activity.login;

import android.widget.TextView;

final class TagViewHolder {
	final TagSelectAdapter adapter;
    TextView nameText;

    TagViewHolder(TagSelectAdapter adapter) {
		this.adapter = adapter;
		nameText = null;
	}
}
