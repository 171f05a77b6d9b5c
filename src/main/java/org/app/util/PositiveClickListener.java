/*
 * Positive-button handler that closes the dialog and then calls the Callback's onConfirm. A null
 * callback makes the click throw after the dialog is dismissed.
 */
package org.app.util;

import android.content.DialogInterface;

/**
 * 确定点击响应事件
 * 
 */
final class PositiveClickListener implements DialogInterface.OnClickListener {
    private final Callback callback;

    PositiveClickListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.callback.onConfirm();
    }
}
