/*
 * On load more, sets loadingMore, adds one to page, and requests that page from the source chosen
 * by sortType.
 */
package com.caltedex.wansha.activity.wansha;

import com.caltedex.wansha.api.WanshaApi;

import org.app.widget.OnLoadMoreListener;

final class SearchResultLoadMoreListener implements OnLoadMoreListener {
	final SearchResultActivity activity;

	SearchResultLoadMoreListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	// implements OnLoadMoreListener
	@Override
	public final void onFooterClick() {
		this.activity.loadingMore = false;
	}

	// implements OnLoadMoreListener
	@Override
	public final void onLoadMore() {
		this.activity.loadingMore = true;
		SearchResultActivity activity = this.activity;
		activity.page = activity.page + 1;
		// With sortType 0 it pages recommended users, passing the page as a string. With 1 it
		// pages the keyword search. Any other value requests nothing, but page has already been
		// advanced.
		switch (this.activity.sortType) {
		case 0:
			WanshaApi.listRecommendUsersPage(this.activity, String.valueOf(this.activity.page));
			break;
		case 1:
			WanshaApi.searchUsersPaged(this.activity, this.activity.keyword,
					this.activity.page);
			break;
		}
	}
}
