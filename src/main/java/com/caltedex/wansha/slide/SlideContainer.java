/*
 * Builds the slide layout for an activity: inflates slide_navigator, adds the content view to its
 * root, and puts the slide content inside the SlideView, which is sized to the screen width and
 * kept in front. The SlideView calls back into this class while dragging to reorder layers and to
 * ask whether a pending view exists. That answer decides whether leftward slides are allowed.
 */
package com.caltedex.wansha.slide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caltedex.wansha.R;

public final class SlideContainer {

	public android.view.View contentView;
	private SlideView slideView;
	private ViewGroup rootLayout;
	private Activity activity;
	private View pendingView;

	public SlideContainer(Activity activity, View contentView,
			View slideContent) {
		this.activity = activity;
		rootLayout = (ViewGroup) LayoutInflater.from(activity).inflate(
				R.layout.slide_navigator, null);
		slideView = (SlideView) rootLayout.findViewById(R.id.slide_view);
		slideView.resetWidth();
		this.contentView = contentView;
		rootLayout.addView(contentView);
		slideView.addView(slideContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		slideView.setSlideListener(this);
		slideView.bringToFront();
		bringPageToFront(true);
	}

	public final SlideView getSlideView() {
		return slideView;
	}

	/**
	 * Replaces the slide content, then animates back to closed unless the margin is already zero.
	 */
	public final void setContent(View content) {
		slideView.removeAllViews();
		slideView.addView(content, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		slideView.closeSlide();
	}

	/**
	 * Reorders the content and pending views below the slide view.
	 */
	public final void bringPageToFront(boolean sliderViewFirst) {
		// Does nothing without a pending view. With one, true moves contentView above it and false
		// moves pendingView above it, each only when the child order shows the other view on top.
		// slideView is put back on top after either move.
		if (pendingView != null) {
			if (sliderViewFirst) {
				if (rootLayout.getChildAt(0) == contentView) {
					contentView.bringToFront();
					slideView.bringToFront();
				}
			} else if (rootLayout.getChildAt(1) == contentView) {
				pendingView.bringToFront();
				slideView.bringToFront();
			}
		}
	}

	public final ViewGroup getRootLayout() {
		return rootLayout;
	}

	public final boolean hasPendingView() {

		return pendingView != null;
	}
}
