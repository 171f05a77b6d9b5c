/*
 * Shows short-lived Toast messages from an Activity, either from a string resource with a duration
 * the caller chooses or from literal text with the short duration.
 */
package org.app.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Toast工具类
 * 
 */
public final class ToastUtils {

    /**
     * 消息提示框
     * 
     * @param context
     *            上下文
     * @param id
     *            信息id
     * @param time
     *            时间长默认已经定义，参考Toast类
     */
    public static void showToastResource(Activity context, int id, int time) {
        // time should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast toast = Toast.makeText(context, context.getResources().getString(id), time);
        toast.show();
    }

    /**
     * 消息提示框
     */
    public static void showToast(Activity context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
