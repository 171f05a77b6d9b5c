/*
 * Opens the slide menu through SlideUtils when the left title button is tapped in slide mode.
 */
package com.caltedex.wansha.widget;

import android.view.View;

import com.caltedex.wansha.slide.SlideUtils;

final class TitleSlideClickListener implements View.OnClickListener {

	final TitleBarBuilder builder;

	TitleSlideClickListener(TitleBarBuilder builder) {
		this.builder = builder;
	}

	public final void onClick(View v) {
		SlideUtils.slideOpen();
	}
}
