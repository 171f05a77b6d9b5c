/*
 * Caches the title, arrow and update views of one group header for reuse when the view is
 * recycled.
 */
package com.caltedex.wansha.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder {
	
	final ExpandableGroupAdapter adapter;
	
	TextView titleView = null;
	
	ImageView  arrowView = null;
    
	TextView  updateView = null;
	
	GroupViewHolder(ExpandableGroupAdapter adapter) {
		this.adapter = adapter;
	}

}
