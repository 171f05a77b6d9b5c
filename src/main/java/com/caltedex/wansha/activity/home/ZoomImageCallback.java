/*
 * Receives image-load events for ZoomImageActivity and drops any whose index differs from the
 * current imageIndex. A late load for an image already paged past therefore cannot replace the one
 * being shown. Running out of memory toasts and closes the viewer.
 */
package com.caltedex.wansha.activity.home;

import android.graphics.Bitmap;

import com.caltedex.wansha.entity.ImageLoadCallback;

final class ZoomImageCallback implements ImageLoadCallback {
	final ZoomImageActivity activity;

	ZoomImageCallback(ZoomImageActivity zoomImageActivity) {
		activity = zoomImageActivity;
	}

	@Override
	public final void onOutOfMemory() {
		activity.showToast((new StringBuilder("内存不足")).toString());
		activity.finish();
	}

	@Override
	public final void onProgress(int i, int index) {
		if (index == activity.imageIndex) {
			activity.imageView.setProgress(i);
		}
	}

	@Override
	public final void onLoaded(Bitmap bitmap, int index) {
		if (index == activity.imageIndex) {
			activity.currentBitmap = bitmap;
			activity.showImage();
		}
	}
}
