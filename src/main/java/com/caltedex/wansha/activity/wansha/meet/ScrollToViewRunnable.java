/*
 * Scrolls the intro fragment's scrollView so that expandedRow ends up just below the status bar
 * plus bottomBar's measured height. It must run after layout, otherwise the window position and
 * measured height it reads are not yet valid.
 */
package com.caltedex.wansha.activity.wansha.meet;

import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.util.Logger;

final class ScrollToViewRunnable implements Runnable {
    final MeetIntroFragment owner;

    ScrollToViewRunnable(MeetIntroFragment meetIntroFragment) {
        this.owner = meetIntroFragment;
    }

    @Override
    public final void run() {
        int[] location = new int[2];
        this.owner.expandedRow.getLocationInWindow(location);
        int y = location[1];
        int statusBarHeight = Tools.getStatusBarHeight(this.owner.detailActivity);
        int topBarHeight = this.owner.bottomBar.getMeasuredHeight();
        Logger.logInfo("MeetIntroFragment", "移动的距离是：" + y);
        Logger.logInfo("MeetIntroFragment", "状态栏高度是：" + statusBarHeight);
        Logger.logInfo("MeetIntroFragment", "标题栏高度是：" + topBarHeight);
        // For example, a row at y 900 with a 50 px status bar and a 120 px bar scrolls down by
        // 730. A row already above that line gives a negative distance, which scrolls up.
        int scrollDistance = y - (statusBarHeight + topBarHeight);
        this.owner.scrollView.scrollBy(0, scrollDistance);
        Logger.logInfo("MeetIntroFragment", "移动距离是：" + scrollDistance);
    }
}
