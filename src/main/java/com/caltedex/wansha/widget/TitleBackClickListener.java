/*
 * Finishes the builder's activity when the title bar's left button is tapped in finish mode.
 */
package com.caltedex.wansha.widget;

import android.view.View;

final class TitleBackClickListener implements View.OnClickListener {
	TitleBackClickListener(TitleBarBuilder builder) {
		this.builder = builder;
	}

	final TitleBarBuilder builder;

	public final void onClick(View v) {
		this.builder.activity.finish();
	}
}
