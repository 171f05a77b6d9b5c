/*
 * Footer callbacks of the pull list. Load-more asks BlogListActivity for the next page with
 * loadFeeds(false) and sets loadingMore, and a footer click clears it.
 */
package com.caltedex.wansha.activity.home;

import org.app.widget.OnLoadMoreListener;

final class BlogListLoadMoreListener implements OnLoadMoreListener {
	final BlogListActivity activity;

	BlogListLoadMoreListener(BlogListActivity bloglistactivity) {
		activity = bloglistactivity;
	}

	@Override
	public final void onFooterClick() {
		activity.loadingMore = false;
	}

	@Override
	public final void onLoadMore() {
		activity.loadFeeds(false);
		activity.loadingMore = true;
	}
}
