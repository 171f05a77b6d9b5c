/*
 * Watches touches on the photo wall and, once the finger lifts after loading has finished,
 * schedules a check 50 ms later through ScrollSettleHandler, which compares scroll positions to
 * tell when scrolling has stopped.
 */
package com.caltedex.wansha.activity.album;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.caltedex.wansha.util.Logger;

// check release memory when scroll
final class PhotoWallTouchListener implements View.OnTouchListener {

	final PhotoWallActivity photoWallActivity;
	int lastScrollY;
	/**
	 * These two message codes must match the literal values ScrollSettleHandler tests in msg.what.
	 */
	private final int touchUpMessage;
	private final int scrollCheckMessage;

	Handler handler;

	PhotoWallTouchListener(PhotoWallActivity photoWallActivityObj) {
		this.photoWallActivity = photoWallActivityObj;
		this.lastScrollY = 0;
		this.touchUpMessage = -9983761;
		this.scrollCheckMessage = -9983762;
		this.handler = new ScrollSettleHandler(this);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// me : If scrolling, reset it
		handler.removeMessages(scrollCheckMessage);
		if (photoWallActivity.finished == false) {
			Logger.logDebug("PhotoWallActivity", "还没有加载完，请稍后！！");
		} else {
			// me : If released then send message
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Logger.logDebug("PhotoWallActivity", "ACTION_UP");
				handler.sendEmptyMessageDelayed(touchUpMessage, 50);
			}
		}
		// Returning false leaves the event to the view's own scrolling.
		return false;
	}
}
