/*
 * Holds three parallel slots of views and URLs for an activity screen: index i of the layout,
 * image, label and URL arrays describes the same item.
 */
package com.caltedex.wansha.activity.wansha;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FamousHallViews
{
	final FamousHallActivity activity;
	/**
	 * Fixes the length of all four arrays at 3, so any index used on them must stay within 0 to 2.
	 */
	final int defaultLength = 3;
	LinearLayout[] itemLayouts;
	ImageView[] itemImages;
	TextView[] itemLabels;
	String[] itemUrls;

	FamousHallViews(FamousHallActivity activity)
	{
		this.activity = activity;
		itemLayouts = new LinearLayout[defaultLength];
		itemImages = new ImageView[defaultLength];
		itemLabels = new TextView[defaultLength];
		itemUrls = new String[defaultLength];
	}
}
