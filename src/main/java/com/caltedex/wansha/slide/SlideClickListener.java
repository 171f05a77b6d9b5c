/*
 * Implemented by activities that need to hear presses of the slide back button.
 */
package com.caltedex.wansha.slide;

public interface SlideClickListener {
	public void onBackClicked();
}
