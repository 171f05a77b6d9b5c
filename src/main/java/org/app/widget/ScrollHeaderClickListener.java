package org.app.widget;

import android.view.View;

/**
 * A click on the header of a PullScrollView.
 */
final class ScrollHeaderClickListener implements View.OnClickListener {
	/**
	 * Bound to one scroll view for the listener's whole life.
	 */
	final PullScrollView scrollView;

	ScrollHeaderClickListener(PullScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view v is ignored. The header's behaviour stays in PullScrollView.
		scrollView.performHeaderClick();
	}
}
