/*
 * Caches the views of one expandable child row, plus the photos it shows, so a recycled row skips
 * repeated view lookups.
 */
package com.caltedex.wansha.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltedex.wansha.entity.ImageInfo;

final class ChildViewHolder {
	
	final ExpandableGroupAdapter adapter;
	
	TextView tagView = null;
	
	TextView contentView = null;
	
	LinearLayout imagesLayout = null;
	
	LinearLayout imageRowLayout = null;
	
	ImageInfo[] images = null;
	
	ChildViewHolder(ExpandableGroupAdapter adapter) {
		this.adapter = adapter;
	}
	
}
