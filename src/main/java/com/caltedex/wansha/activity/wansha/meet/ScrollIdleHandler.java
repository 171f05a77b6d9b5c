/*
 * Decides when a scroll has come to rest after the finger lifts, then loads the visible images
 * once. It polls the host's scroll position every 100 ms until two reads match, waits 500 ms more,
 * and checks the position again before calling loadVisibleImages; movement in between sends it
 * back to 100 ms polling. It shares lastScrollY and the handler with ScrollTouchListener, which
 * starts the cycle.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.os.Handler;
import android.os.Message;

import com.caltedex.wansha.util.Logger;

final class ScrollIdleHandler extends Handler {
    final ScrollTouchListener listener;

    ScrollIdleHandler(ScrollTouchListener listener) {
        this.listener = listener;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // -9983761: check whether scrolling goes on; -9983762: scrolling has settled
        if (msg.what == -9983761) {
            // Two reads 100 ms apart that agree, e.g. 300 and 300, mean the scroll has paused; the
            // 500 ms wait then confirms it.
            if (this.listener.lastScrollY == this.listener.host.scrollView.getScrollY()) {
                Logger.logDebug("MeetPhotoFragment", "不在滑动了-等待0.5秒后最终结论。");
                this.listener.handler.sendEmptyMessageDelayed(-9983762, 500L);
                return;
            } else {
                Logger.logDebug("MeetPhotoFragment", "还在滑动着-等待下一个100毫秒。");
                this.listener.handler.sendEmptyMessageDelayed(-9983761, 100L);
                // Saving the new position gives the next poll its reference, e.g. 300 then 420
                // keeps polling until two reads agree.
                this.listener.lastScrollY = this.listener.host.scrollView.getScrollY();
                return;
            }
        }
        if (msg.what == -9983762) {
            // While the next page is being requested, the check stops here.
            if (this.listener.host.loadingMore) {
                return;
            }
            if (this.listener.lastScrollY == this.listener.host.scrollView.getScrollY()) {
                Logger.logDebug("MeetPhotoFragment", "0.5秒内没碰屏幕，停止！开始清理内存。");
                // Both kinds of pending message are removed so loadVisibleImages runs once per
                // idle period.
                this.listener.handler.removeMessages(-9983762);
                this.listener.handler.removeMessages(-9983761);
                this.listener.host.loadVisibleImages();
                return;
            }
            // The view moved during the 500 ms wait, so polling restarts instead of loading.
            Logger.logDebug("MeetPhotoFragment", "又被滑动了-等待下一个100毫秒。");
            this.listener.handler.sendEmptyMessageDelayed(-9983761, 100L);
            this.listener.lastScrollY = this.listener.host.scrollView.getScrollY();
        }
    }
}
