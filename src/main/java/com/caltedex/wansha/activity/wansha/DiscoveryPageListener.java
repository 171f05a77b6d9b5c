/*
 * On pull refresh, requests feeds from the activity's minFeedId, the same call that the
 * bottom-of-scroll path makes.
 */
package com.caltedex.wansha.activity.wansha;

import org.app.widget.PullRefreshListener;

final class DiscoveryPageListener implements PullRefreshListener {
	final DiscoveryActivity activity;

	DiscoveryPageListener(DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.requestFeeds(activity.minFeedId);
	}
}
