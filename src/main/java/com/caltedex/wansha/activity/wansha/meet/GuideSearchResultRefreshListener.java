/*
 * Refresh handler for GuideSearchResultActivity that restarts the search at pageIndex 1, dropping
 * the page reached through load-more. Header clicks do nothing.
 */
package com.caltedex.wansha.activity.wansha.meet;

import org.app.widget.OnRefreshListener;

final class GuideSearchResultRefreshListener implements OnRefreshListener {
	
	GuideSearchResultRefreshListener(GuideSearchResultActivity context) {
		activity = context;
	}

	final GuideSearchResultActivity activity;
	
	@Override
	public final void onRefresh() {
		activity.pageIndex = 1;
		activity.requestSearch();
	}

	@Override
	public final void onHeaderClick() {

	}
	
}
