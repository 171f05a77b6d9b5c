/*
 * Forwards the list footer's load-more and footer-click events to HomeActivity for whichever tab
 * is current when the event fires.
 */
package com.caltedex.wansha.activity.home;

import org.app.widget.OnLoadMoreListener;

final class HomeLoadMoreListener implements OnLoadMoreListener {
	final HomeActivity activity;

	HomeLoadMoreListener(HomeActivity homeactivity) {
		activity = homeactivity;
	}

	@Override
	public final void onFooterClick() {
		activity.cancelLoadMore(activity.currentTab);
	}

	@Override
	public final void onLoadMore() {
		activity.loadMoreFeeds(activity.currentTab);
	}
}
