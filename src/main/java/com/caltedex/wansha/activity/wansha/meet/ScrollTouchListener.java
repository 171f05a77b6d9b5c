/*
 * Starts the scroll-settle check in ScrollIdleHandler when the finger lifts from the host's view,
 * but only after the host's load has ended. Every touch first cancels a pending settled message,
 * so touching again during the 500 ms wait cancels that step. Every path returns false, so the
 * event is never consumed.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.caltedex.wansha.util.Logger;

final class ScrollTouchListener implements View.OnTouchListener {
    final ActivityCommentFragment host;
    private final int MSG_CHECK_SCROLL = -9983761;
    private final int MSG_SCROLL_SETTLED = -9983762;
    Handler handler = new ScrollIdleHandler(this);
    int lastScrollY = 0;

    ScrollTouchListener(ActivityCommentFragment fragment) {
        this.host = fragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        this.handler.removeMessages(this.MSG_SCROLL_SETTLED);
        if (!this.host.loadEnded) {
            Logger.logDebug("MeetPhotoFragment", "还没有加载完，请稍后！！");
            return false;
        }
        if (event.getAction() != 1) {
            return false;
        }
        Logger.logDebug("MeetPhotoFragment", "ACTION_UP");
        this.handler.sendEmptyMessageDelayed(this.MSG_CHECK_SCROLL, 50L);
        return false;
    }
}
