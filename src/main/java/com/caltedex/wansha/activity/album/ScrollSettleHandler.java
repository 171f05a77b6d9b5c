/*
 * Polls the wall's scroll offset after a touch ends to decide when scrolling has settled, then
 * calls updateVisibleImages. A touch-up message compares lastScrollY with the current offset: if
 * they are equal, a final check runs after 500 ms; if they differ, polling repeats in 100 ms. The
 * final check repeats that comparison and is skipped while the wall is refreshing.
 */
package com.caltedex.wansha.activity.album;

import android.os.Handler;
import android.os.Message;

import com.caltedex.wansha.util.Logger;

/**
 * <p>
 * Description: for stop the scroll, in order to save the memory
 * </p>
 */
final class ScrollSettleHandler extends Handler {

	final PhotoWallTouchListener touchListener;

	ScrollSettleHandler(PhotoWallTouchListener photoWallTouchListener) {
		this.touchListener = photoWallTouchListener;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == -9983761) {
			// 如果还在滚动中，则更新坐标，等待一下继续检查
			if (touchListener.lastScrollY == touchListener.photoWallActivity.wallScroll.getScrollY()) {
				Logger.logDebug("PhotoWallActivity", "不在滑动了-等待0.5秒后最终结论。");
				touchListener.handler.sendEmptyMessageDelayed(-9983762, 500);
			} else {
				Logger.logDebug("PhotoWallActivity", "还在滑动着-等待下一个100毫秒。");
				touchListener.handler.sendEmptyMessageDelayed(-9983761, 100);
				// 记录最新的坐标
				touchListener.lastScrollY = touchListener.photoWallActivity.wallScroll
						.getScrollY();
			}
		} else if (msg.what == -9983762) {
			// While refreshing, the chain stops here and no new message is queued.
			if (!touchListener.photoWallActivity.refreshing) {
				if (touchListener.lastScrollY == touchListener.photoWallActivity.wallScroll
						.getScrollY()) {
					// 0.5秒内没碰屏幕，停止滑动。
					Logger.logDebug("PhotoWallActivity", "0.5秒内没碰屏幕，停止！开始清理内存。");
					// Clearing both pending codes ends the polling loop before the visible images
					// are updated.
					touchListener.handler.removeMessages(-9983762);
					touchListener.handler.removeMessages(-9983761);
					touchListener.photoWallActivity.updateVisibleImages();
				} else {
					Logger.logDebug("PhotoWallActivity", "又被滑动了-等待下一个100毫秒。");
					touchListener.handler.sendEmptyMessageDelayed(-9983761, 100);
					// 更新并记录
					touchListener.lastScrollY = touchListener.photoWallActivity.wallScroll.getScrollY();
				}
			}
		}
	}
}
