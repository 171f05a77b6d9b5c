/*
 * Opens the face picker for the content field, positioned from the send button's location in the
 * window.
 */
package com.caltedex.wansha.activity.home;

import android.app.Activity;

import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;

final class AddTxtPopupRunnable implements Runnable{

    private final Activity hostActivity;
    final AddTxtActivity addTxtActivity;
    AddTxtPopupRunnable(AddTxtActivity addTxtActivity, Activity activity) {
    	this.addTxtActivity=addTxtActivity;
        hostActivity = activity;
    }

    @Override
    public final void run() {
        int i[] = new int[2];
        addTxtActivity.sendButton.getLocationInWindow(i);
        // y becomes the button's distance from the screen bottom plus 10, e.g. height 1280 and y
        // 1100 give 190.
        i[1] = Tools.getScreenSize(addTxtActivity)[1] - i[1] + 10;
        PopupWindowDialog.showFacePicker(hostActivity, hostActivity.getWindow().getDecorView(), i, addTxtActivity.contentEdit);
    }
}
