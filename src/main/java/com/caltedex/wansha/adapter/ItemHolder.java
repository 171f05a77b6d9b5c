/*
 * Holds the views of a list row together with its AttentUser entity and an int state that starts
 * at 0.
 */
package com.caltedex.wansha.adapter;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.entity.AttentUser;

public final class ItemHolder {
	ViewGroup group = null;
	TextView title = null;
	ImageView icon = null;
	TextView subtitle = null;
	Button button = null;
	AttentUser entity = null;

	public int state = 0;
}
