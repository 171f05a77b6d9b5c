/*
 * Confirm button of the clear-messages dialog: it closes the dialog and starts a MessageActionTask
 * with the stored string resource id, which picks what gets deleted.
 */
package com.caltedex.wansha.activity.space;

import android.content.DialogInterface;

/**
 * 删除消息的确定按钮监听
 *
 */
final class MessageDeleteListener implements DialogInterface.OnClickListener{

    MessageDeleteListener(MessageActivity msgActivity, int whichType) {
        activity = msgActivity;
        position = whichType;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt){
        paramDialogInterface.dismiss();
        new MessageActionTask(activity).execute(new Integer[] { Integer.valueOf(this.position) });
    }

    final MessageActivity activity;
    private final int position;
}
