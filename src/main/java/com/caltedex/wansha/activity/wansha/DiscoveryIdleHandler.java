/*
 * Polls the discovery scroll offset to tell when scrolling has stopped. It uses the lastScrollY
 * field and the handler that it shares with its DiscoveryTouchListener owner.
 */
package com.caltedex.wansha.activity.wansha;

import android.os.Handler;
import android.os.Message;

import com.caltedex.wansha.util.Logger;

/**
 * 处理滚动完成的Handler
 */
final class DiscoveryIdleHandler extends Handler {
	final DiscoveryTouchListener owner;

	DiscoveryIdleHandler(DiscoveryTouchListener listener) {
		owner = listener;
	}

	// -9983761: 检查是否仍在滑动; -9983762: 空闲确认
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// While the offset keeps changing, it checks again every 100 ms and stores the new offset.
		// Once two reads match, it schedules the idle check for 500 ms later.
		if (message.what == -9983761) {
			if (owner.lastScrollY == owner.activity.scrollView.getScrollY()) {
				Logger.logDebug(
						"DiscoveryActivity",
						"不在滑动了-等待0.5秒后最终结论。");
				owner.handler.sendEmptyMessageDelayed(-9983762, 500);
			} else {
				Logger.logDebug("DiscoveryActivity", "还在滑动着-等待下一个100毫秒。");
				owner.handler.sendEmptyMessageDelayed(-9983761, 100);
				owner.lastScrollY = owner.activity.scrollView
						.getScrollY();
			}
		} else if (message.what == -9983762) {
			// While a feed request is running, the idle check does nothing, which ends polling
			// until the next touch. If the offset is still unchanged, pending checks are removed
			// and the visible images are loaded. Otherwise polling starts again.
			if (!owner.activity.requesting) {
				if (owner.lastScrollY == owner.activity.scrollView
						.getScrollY()) {
					Logger.logDebug("DiscoveryActivity", "0.5秒内没碰屏幕，停止！开始清理内存。");
					owner.handler.removeMessages(-9983762);
					owner.handler.removeMessages(-9983761);
					owner.activity.loadVisibleImages();
				} else {
					Logger.logDebug("DiscoveryActivity", "又被滑动了-等待下一个100毫秒。");
					owner.handler.sendEmptyMessageDelayed(-9983761, 100);
					owner.lastScrollY = owner.activity.scrollView
							.getScrollY();
				}
			}
		}
	}
}
