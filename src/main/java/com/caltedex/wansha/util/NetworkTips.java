package com.caltedex.wansha.util;

import android.app.Activity;

/**
 * 网络错误提示; the toast is ToastUtils.showToast's.
 */
public final class NetworkTips {

	public static void showNetworkError(Activity activity) {
		// The activity is only handed on; ToastUtils decides the message.
		ToastUtils.showToast(activity);
	}
}
