/*
 * Answers a pull-to-refresh on the photo wall only by calling recycleAll on the activity.
 */
package com.caltedex.wansha.activity.album;

import org.app.widget.PullRefreshListener;

final class PhotoWallRefreshListener implements PullRefreshListener {

	final PhotoWallActivity photoWallActivity;

	PhotoWallRefreshListener(PhotoWallActivity photoWallActivityObj) {
		this.photoWallActivity = photoWallActivityObj;
	}

	@Override
	public final void onRefresh() {
		this.photoWallActivity.recycleAll();
	}
}
