/*
 * Ends the photo wall's loading state on any tap of the view it is attached to, ignoring which
 * view it was.
 */
package com.caltedex.wansha.activity.album;

import android.view.View;

final class PhotoWallClickListener implements
		android.view.View.OnClickListener {

	final PhotoWallActivity photoWallActivity;

	PhotoWallClickListener(PhotoWallActivity photoWallActivityObj) {
		this.photoWallActivity = photoWallActivityObj;
	}

	@Override
	public final void onClick(View arg0) {
		this.photoWallActivity.finishLoading();
	}
}
