/*
 * Load-more handler for GuideSearchResultActivity: it raises pageIndex by one and reissues the
 * search for that page. Footer clicks do nothing.
 */
package com.caltedex.wansha.activity.wansha.meet;

import org.app.widget.OnLoadMoreListener;

final class GuideSearchResultLoadMoreListener implements OnLoadMoreListener {
	
	GuideSearchResultLoadMoreListener(GuideSearchResultActivity context) {
		activity = context;
	}

	final GuideSearchResultActivity activity;
	
	@Override
	public final void onFooterClick() {

	}
	
	@Override
	public final void onLoadMore() {
		activity.pageIndex ++;
		activity.requestSearch();
	}

}
