/*
 * Dialog button handler that only dismisses the dialog it was clicked in, whichever button index
 * it receives.
 */
package com.caltedex.wansha.activity.space;

import android.content.DialogInterface;

/**
 * 取消按钮监听，关闭对话框
 * 
 */
final class CancelDialogListener implements DialogInterface.OnClickListener{
    CancelDialogListener(MessageActivity msgActivity){
        activity = msgActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt){
        paramDialogInterface.dismiss();
    }

    final MessageActivity activity;
}
