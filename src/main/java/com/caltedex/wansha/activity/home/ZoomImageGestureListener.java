/*
 * Turns gestures into ZoomImageActivity actions. A double tap toggles zoom on the shared
 * imageMatrix, and a horizontal fling pages to the neighbouring image. Paging wraps around
 * imageList, resets the touch mode, updates the indicator and loads the new URL.
 */
package com.caltedex.wansha.activity.home;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.caltedex.wansha.util.Logger;

final class ZoomImageGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ZoomImageActivity activity;

	ZoomImageGestureListener(ZoomImageActivity zoomImageActivity) {
		activity = zoomImageActivity;
	}

	private void scrollPage(int i) {
		// With fewer than two images a fling changes nothing, not even the touch mode.
		if (activity.imageCount >= 2) {
			ZoomImageActivity.resetTouchMode(activity);
			switch (i) {
			case -1:
				activity.imageIndex = activity.imageIndex - 1;
				// Wraps backwards. At index 0 with 5 images, the new index is 4.
				if (activity.imageIndex < 0) {
					activity.imageIndex = -1 + activity.imageCount;
				}
				ZoomImageActivity.updatePageIndicator(activity);
				activity.loadImage((String) activity.imageList
						.get(activity.imageIndex));
				break;

			case 1:
				activity.imageIndex = activity.imageIndex + 1;
				// Wraps forwards. At index 4 of 5, the next index is 0.
				if (activity.imageIndex >= activity.imageCount) {
					activity.imageIndex = 0;
				}
				ZoomImageActivity.updatePageIndicator(activity);
				activity.loadImage((String) activity.imageList
						.get(activity.imageIndex));
				break;

			default:
				break;
			}
		}
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		float af[] = new float[9];
		activity.imageMatrix.getValues(af);
		// Zoom changes only in touch mode 0. In any other mode, the double tap just recentres.
		if (activity.touchMode == 0) {
			// af[0] is the matrix's x scale. Above minScale it snaps back to minScale; otherwise
			// it zooms to 2.1 times minScale around the computed midpoint, so 0.5 becomes 1.05.
			if (af[0] > activity.minScale) {
				activity.imageMatrix.setScale(activity.minScale,
						activity.minScale);
			} else {
				PointF pointf = new PointF();
				ZoomImageActivity.computeMidPoint(pointf, e);
				activity.imageMatrix.setScale(activity.minScale * 2.1F,
						activity.minScale * 2.1F, pointf.x, pointf.y);
			}
		}
		activity.centerImage();
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent motionevent,
			MotionEvent motionevent1, float f, float f1) {
		// A leftward move longer than swipeThreshold with horizontal speed above maxDistance shows
		// the next image, and the mirrored rightward case shows the previous one. The event counts
		// as handled either way.
		if (motionevent.getX() - motionevent1.getX() > ZoomImageActivity.swipeThreshold
				&& Math.abs(f) > ZoomImageActivity.maxDistance) {
			scrollPage(1);
			Logger.logDebug("TAG",
					"[+++++++++++][onFling][Fling left]");
		} else if (motionevent1.getX() - motionevent.getX() > ZoomImageActivity.swipeThreshold
				&& Math.abs(f) > ZoomImageActivity.maxDistance) {
			scrollPage(-1);
			Logger.logDebug("TAG",
					"[+++++++++++][onDown][Fling right]");
		}
		return true;
	}
}
