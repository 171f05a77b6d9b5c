/*
 * Holds a tag cell's views and the id and name of the tag it currently shows.
 */
package com.caltedex.wansha.activity.album;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Tag条目对应的holder。
 */
final class TagViewHolder {
	final TagAdapter adapter;
	public String tagId;

	public String tagName;

	TextView tagView;

	ImageView coverView;

	TagViewHolder(TagAdapter tagAdapter) {
		adapter = tagAdapter;
	}
}
