/*
 * On every touch, cancels any pending idle check. When a finger lifts (action 1) and bottomReached
 * is true, it starts the scroll polling in DiscoveryIdleHandler after 50 ms.
 */
package com.caltedex.wansha.activity.wansha;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.caltedex.wansha.util.Logger;

/**
 * @description 监听屏幕ontouch事件，并在随后0.5秒内无新事件则开始内存清理。
 */
final class DiscoveryTouchListener implements android.view.View.OnTouchListener {
	final DiscoveryActivity activity;

	/**
	 * The last scroll offset seen, updated by DiscoveryIdleHandler and compared with the current
	 * offset.
	 */
	int lastScrollY;

	private final int scrollCheckWhat = -9983761;

	private final int idleWhat = -9983762;

	Handler handler;

	DiscoveryTouchListener(DiscoveryActivity activity) {
		this.activity = activity;
		lastScrollY = 0;
		handler = new DiscoveryIdleHandler(this);
	}

	// implements ontouch
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		handler.removeMessages(idleWhat);
		if (!this.activity.bottomReached) {
			Logger.logDebug("DiscoveryActivity", "还没有加载完，请稍后！！");
		} else {
			if (event.getAction() == 1) {
				Logger.logDebug("DiscoveryActivity", "ACTION_UP");
				handler.sendEmptyMessageDelayed(scrollCheckWhat, 50);
			}
		}
		// Returning false leaves the event to the scroll view, so it scrolls normally.
		return false;
	}

}
