/*
 * Opens the blog detail screen for one feed entry when its view is tapped, after hiding the
 * discovery screen's back-to-top control. The feed id and uid are fixed when the listener is built
 * and sent as the extras feed_id and uid.
 */
package com.caltedex.wansha.activity.wansha;

import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.activity.home.BlogDetailActivity;

final class BlogClickListener implements android.view.View.OnClickListener {
	final DiscoveryActivity activity;

	private final String feedId;

	private final String uid;

	BlogClickListener(DiscoveryActivity activity, String feedId, String uid) {
		this.activity = activity;
		this.feedId = feedId;
		this.uid = uid;
	}

	@Override
	public final void onClick(View view) {
		activity.hideBackToTop();
		Intent intent = new Intent(this.activity, BlogDetailActivity.class);
		intent.putExtra("feed_id", feedId);
		intent.putExtra("uid", uid);
		activity.startActivity(intent);
	}

}
