/*
 * Opens the face picker for the content field, positioned from the toggle button's location in the
 * window.
 */
package com.caltedex.wansha.activity.home;

import android.app.Activity;

import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;

final class SendTxtPopupRunnable implements Runnable{

    private final Activity hostActivity;
    final SendTxtActivity sendTxtActivity;
    SendTxtPopupRunnable(SendTxtActivity sendTxtActivity, Activity activity) {
    	this.sendTxtActivity=sendTxtActivity;
        hostActivity = activity;
    }

    @Override
    public final void run() {
        int i[] = new int[2];
        sendTxtActivity.toggleButton.getLocationInWindow(i);
        // y becomes the button's distance from the screen bottom plus 10, e.g. height 1280 and y
        // 1100 give 190.
        i[1] = Tools.getScreenSize(sendTxtActivity)[1] - i[1] + 10;
        PopupWindowDialog.showFacePicker(hostActivity, hostActivity.getWindow().getDecorView(), i, sendTxtActivity.contentEdit);
    }
}
