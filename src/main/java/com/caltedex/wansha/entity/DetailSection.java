/*
 * Holds one expandable section of an activity detail screen: its title, views and expanded state.
 */
package com.caltedex.wansha.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 活动详情中可展开的一节.
 */
public final class DetailSection {

	public String title = null;
	public View header = null;
	public ImageView arrowView = null;
	public RelativeLayout contentLayout = null;
	/**
	 * 是否已展开.
	 */
	public boolean expanded = false;
}
