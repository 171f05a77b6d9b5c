package com.caltedex.wansha.activity.wansha;

import org.app.widget.OnLoadPageListener;

final class DiscoveryPageListener implements OnLoadPageListener {
	final DiscoveryActivity activity;

	DiscoveryPageListener(DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadPage() {
		// Continues paging from the smallest feed id seen so far.
		DiscoveryActivity.requestNextFeeds(activity, activity.minFeedId);
	}
}
