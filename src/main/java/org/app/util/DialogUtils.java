package org.app.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 弹出对话框相关工具类
 * 
 */
public final class DialogUtils {

    /**
     * 显示确定对话框
     * 
     * @param context
     *            上下文
     * @param title
     *            标题
     * @param msg
     *            信息
     * @param callback
     *            回调函数
     */
    public static void showConfirmDialog(Context context, String title, String msg,
            final Callback callback) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context); //创建对话框
        alert.setMessage(msg); //设置要显示的信息
        alert.setTitle(title); //设置对话框的title
        // Confirm calls back; cancel only closes, so the callback is never told about a cancel.
        alert.setPositiveButton("确认", new PositiveClickListener(callback));
        alert.setNegativeButton("取消", new CancelClickListener(callback));
        // The context should be an Activity, since a dialog shown from another kind of context
        // fails.
        alert.create().show(); //生成并显示对话框
    }
}
