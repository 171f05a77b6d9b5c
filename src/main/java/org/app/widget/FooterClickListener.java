package org.app.widget;

import android.view.View;

/**
 * A click on the list footer is passed on to the load-more listener.
 */
final class FooterClickListener implements View.OnClickListener {
	final PullListView listView;

	/**
	 * Holds the list it was made for; the clicked view is not read.
	 */
	FooterClickListener(PullListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		listView.performFooterClick();
	}
}
