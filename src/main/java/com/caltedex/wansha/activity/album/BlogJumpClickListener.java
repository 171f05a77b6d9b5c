/*
 * Handles a tap that leaves the photo wall for a blog entry: it ends the wall's loading state,
 * then opens BlogDetailActivity with the feed id and user id it was built with, under the extras
 * feed_id and uid.
 */
package com.caltedex.wansha.activity.album;

import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.activity.home.BlogDetailActivity;

final class BlogJumpClickListener implements
		android.view.View.OnClickListener {

	final PhotoWallActivity photoWallActivity;
	private final String feedId;
	private final String uid;

	BlogJumpClickListener(PhotoWallActivity photoWallActivityObj, String feedId2,
			String uid) {
		this.photoWallActivity = photoWallActivityObj;
		this.feedId = feedId2;
		this.uid = uid;
	}

	@Override
	public final void onClick(View arg0) {
		this.photoWallActivity.finishLoading();
		Intent intent = new Intent(this.photoWallActivity, BlogDetailActivity.class);
		intent.putExtra("feed_id", this.feedId);
		intent.putExtra("uid", this.uid);
		this.photoWallActivity.startActivity(intent);
	}
}
