package org.app.widget;

import android.view.View;

/**
 * A click on the list header is passed on to the refresh listener.
 */
final class HeaderClickListener implements View.OnClickListener {
	final PullListView listView;

	/**
	 * Holds the list it was made for; the clicked view is not read.
	 */
	HeaderClickListener(PullListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		listView.performHeaderClick();
	}
}
