/*
 * Dialog button that calls WanshaApi.deleteFeed again for the activity's feedId and groupId and
 * shows loading. It does not dismiss the dialog itself.
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;

import com.caltedex.wansha.api.WanshaApi;

final class BlogDetailRetryListener implements
		android.content.DialogInterface.OnClickListener {
	final BlogDetailActivity activity;

	BlogDetailRetryListener(BlogDetailActivity blogdetailactivity) {
		activity = blogdetailactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		WanshaApi.deleteFeed(activity, activity.feedId, activity.groupId);
		activity.showLoading();
	}
}
