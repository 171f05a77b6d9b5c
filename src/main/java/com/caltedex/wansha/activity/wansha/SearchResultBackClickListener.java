/*
 * Closes the search result screen when the view it is attached to is clicked.
 */
package com.caltedex.wansha.activity.wansha;

import android.view.View;

final class SearchResultBackClickListener implements View.OnClickListener {
	final SearchResultActivity activity;

	SearchResultBackClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.finish();
	}
}
