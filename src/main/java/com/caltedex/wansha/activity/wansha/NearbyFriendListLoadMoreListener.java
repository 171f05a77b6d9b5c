/*
 * On load more, adds one to sourceType, passes it to listNearUsersPage, and then sets loadingMore.
 * A footer tap clears loadingMore.
 */
package com.caltedex.wansha.activity.wansha;

import com.caltedex.wansha.api.WanshaApi;

import org.app.widget.OnLoadMoreListener;

final class NearbyFriendListLoadMoreListener implements OnLoadMoreListener {
	final NearbyFriendListActivity activity;

	NearbyFriendListLoadMoreListener(NearbyFriendListActivity activity) {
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
		NearbyFriendListActivity activity = this.activity;
		// The refresh listener resets sourceType to 1, so the first load more asks for 2 and the
		// next for 3.
		activity.sourceType = activity.sourceType + 1;
		WanshaApi.listNearUsersPage(this.activity, this.activity.sourceType);
		this.activity.loadingMore = true;
	}

}
