/*
 * Declares a single no-argument notification, onSlideChanged.
 */
package com.caltedex.wansha.slide;

public interface SlideStateListener {
	public void onSlideChanged();
}
