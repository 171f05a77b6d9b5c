/*
 * Shows the face picker for PrivateMessageActivity's input, placed relative to its emoji button
 * and anchored on the window's decor view.
 */
package com.caltedex.wansha.activity.space;

import android.app.Activity;

import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;

final class ShowPrivateMenuRunnable implements Runnable{

    public final void run(){
        int[] location = new int[2];
        this.activity.emojiButton.getLocationInWindow(location);
        int screenHeight = Tools.getScreenSize(this.activity)[1];
        // The y offset is measured up from the screen bottom, plus 10: screen height 1280 and a
        // button top at 1100 give 190.
        location[1] = screenHeight - location[1] + 10;
        PopupWindowDialog.showFacePicker(this.context, this.context.getWindow().getDecorView(), location, this.activity.inputEdit);
    }

    final PrivateMessageActivity activity;
    private final Activity context;

    ShowPrivateMenuRunnable(PrivateMessageActivity privateActivity, Activity context1){
        this.activity = privateActivity;
        this.context = context1;
    }
}
