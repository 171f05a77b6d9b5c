/*
 * ImageView that carries two extra values for its owner, a FeedItem and a locked flag, and adds no
 * drawing or touch behavior of its own.
 */
package com.caltedex.wansha.activity.wansha;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	/**
	 * False after every constructor; only setLocked changes it.
	 */
	private boolean locked;
	/**
	 * Null until setInfo is called; getInfo returns whatever was last set.
	 */
	private FeedItem info;
	
	public MyImageView(Context context) {
		super(context);
		locked = false;
	}
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		locked = false;
	}
	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		locked = false;
	}
	
	public final void setInfo(FeedItem info) {
		this.info = info;
	}

	public final void setLocked(boolean locked) {
		this.locked = locked;
	}

	public final boolean isLocked() {
		return locked;
	}
	
	public final FeedItem getInfo() {
		return info;
	}
	
}
