/*
 * Handles the cache-clear result message: it calls SettingActivity.finishCacheClear, dismisses the
 * popup and shows a success or failure toast. The message's obj is read through toString, so it
 * must be set, and only text equal to "true" (case ignored) counts as success.
 */
package com.caltedex.wansha.activity.more;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.common.PopupWindowDialog;

final class SettingResultHandler extends Handler{
	
	final SettingActivity activity;
	
	SettingResultHandler(SettingActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void handleMessage(Message paramMessage) {
		SettingActivity.finishCacheClear(activity);
		PopupWindowDialog.dismiss();
		boolean bool = Boolean.parseBoolean(paramMessage.obj.toString());
		if (bool) {
			Toast.makeText(activity, activity.loadString(R.string.setting_syscache_success), 0).show();
		} else {
			Toast.makeText(activity, activity.loadString(R.string.setting_syscache_fail), 0).show();
		}
	}
}
