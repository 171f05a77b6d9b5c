/*
 * Dialog click handler paired with PositiveClickListener. It receives the same Callback but
 * handles a click only by closing the dialog.
 */
package org.app.util;

import android.content.DialogInterface;

/**
 * 取消点击响应事件
 * 
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    private final Callback callback;

    CancelClickListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 取消时只关闭对话框,不回调
        dialog.dismiss();
    }
}
