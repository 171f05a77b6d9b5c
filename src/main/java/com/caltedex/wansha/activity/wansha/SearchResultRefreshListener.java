/*
 * On refresh, sets loadingTop and resets page to 1. It then reloads recommended users with no page
 * argument (sortType 0) or page 1 of the keyword search (sortType 1). Other sort types request
 * nothing. A header tap clears loadingTop.
 */
package com.caltedex.wansha.activity.wansha;

import com.caltedex.wansha.api.WanshaApi;

import org.app.widget.OnRefreshListener;

final class SearchResultRefreshListener implements OnRefreshListener {
	final SearchResultActivity activity;

	SearchResultRefreshListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	// implements OnRefreshListener
	@Override
	public final void onRefresh() {
		this.activity.loadingTop = true;
		this.activity.page = 1;
		switch (this.activity.sortType) {
		case 0:
			WanshaApi.listRecommendUsers(this.activity);
			break;
		case 1:
			WanshaApi.searchUsersPaged(this.activity, this.activity.keyword,
					this.activity.page);
			break;
		}
	}

	// implements OnRefreshListener
	@Override
	public final void onHeaderClick() {
		this.activity.loadingTop = false;
	}

}
