/*
 * Caches one meet row's views and its id so bindView finds them only once per row.
 */
package com.caltedex.wansha.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 行程视图缓存
 */
public final class MeetViewHolder {    

	/**
	 * The row's "id" column as a string, written on every bind and read on click.
	 */
	String id;
	TextView titleText;
	ImageView image;
	ImageView statusIcon;
	RelativeLayout statusLayout;
	TextView actionLabel;
	TextView timeText;
	TextView areaText;
	TextView joinNumText;
	TextView joinTimeText;
	ImageView areaIcon;
	RelativeLayout priceLayout;
	TextView typeLabel;
	TextView durationText;
	TextView transportText;
	TextView priceText;
	/**
	 * Clickable item layout that receives the listener.
	 */
	View root; 	
}
