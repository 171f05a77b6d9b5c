/*
 * Pull-to-refresh callbacks. A refresh resets the paging cursor lastFeedId to "0" before
 * loadFeeds(true) and sets refreshing, and a header click clears it.
 */
package com.caltedex.wansha.activity.home;

import org.app.widget.OnRefreshListener;

final class BlogListRefreshListener implements OnRefreshListener {
	final BlogListActivity activity;

	BlogListRefreshListener(BlogListActivity bloglistactivity) {
		activity = bloglistactivity;
	}

	@Override
	public final void onRefresh() {
		activity.lastFeedId = "0";
		activity.loadFeeds(true);
		activity.refreshing = true;
	}

	@Override
	public final void onHeaderClick() {
		activity.refreshing = false;
	}
}
