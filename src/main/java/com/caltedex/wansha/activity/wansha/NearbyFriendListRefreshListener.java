/*
 * On refresh, resets sourceType to 1, requests nearby users with that value and sets refreshing.
 * The load-more listener counts up from 1. A header tap clears refreshing.
 */
package com.caltedex.wansha.activity.wansha;

import com.caltedex.wansha.api.WanshaApi;

import org.app.widget.OnRefreshListener;

final class NearbyFriendListRefreshListener implements OnRefreshListener {
	final NearbyFriendListActivity activity;

	NearbyFriendListRefreshListener(NearbyFriendListActivity activity) {
		this.activity = activity;
	}

	// implements OnRefreshListener
	@Override
	public final void onRefresh() {
		this.activity.sourceType = 1;
		WanshaApi.listNearUsers(this.activity, this.activity.sourceType);
		this.activity.refreshing = true;
	}

	// implements OnRefreshListener
	@Override
	public final void onHeaderClick() {
		this.activity.refreshing = false;
	}

}
