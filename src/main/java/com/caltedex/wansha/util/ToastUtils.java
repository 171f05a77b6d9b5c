/*
 * Shows the network-error string as a short toast. isSuccess accepts a JSON response only when its
 * "success" value reads as the int 1. optInt yields 0 for a missing key, so a null or incomplete
 * response counts as failure.
 */
package com.caltedex.wansha.util;

import android.app.Activity;
import android.widget.Toast;

import com.caltedex.wansha.R;

import org.json.JSONObject;

public final class ToastUtils {

	public static void showToast(final Activity act) {
		Toast.makeText(act, act.getString(R.string.network_error_exception), Toast.LENGTH_SHORT)
				.show();

	}
	
	public static boolean isSuccess(JSONObject json){
		return json != null && json.optInt("success") == 1;
	}
}
