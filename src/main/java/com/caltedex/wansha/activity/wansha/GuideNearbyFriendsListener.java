/*
 * On load more, adds one to pageNo, asks the activity to request friends, and then sets
 * loadingMore. A footer tap clears loadingMore.
 */
package com.caltedex.wansha.activity.wansha;

import org.app.widget.OnLoadMoreListener;

final class GuideNearbyFriendsListener implements OnLoadMoreListener {
	final GuideNearbyFriendsActivity activity;

	GuideNearbyFriendsListener(GuideNearbyFriendsActivity activity) {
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
		GuideNearbyFriendsActivity activity = this.activity;
		activity.pageNo = activity.pageNo + 1;
		this.activity.requestFriends();
		this.activity.loadingMore = true;
	}

}
