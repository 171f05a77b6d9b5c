package com.caltedex.wansha.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CityHolder {

	/**
	 * Shown only on the selected row.
	 */
	ImageView checkIcon = null; //checked icon
	TextView nameText = null; // province or city name
	
}
