/*
 * Accepting the QQ dialog closes it and calls Tools.loginWithPlatform for "qq", passing the app
 * object, the activity and the caller name "ShareToActivity".
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;

import com.caltedex.wansha.common.Tools;

final class ShareToQqListener implements
		android.content.DialogInterface.OnClickListener {
	final ShareToActivity activity;

	ShareToQqListener(ShareToActivity share) {
		activity = share;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Tools.loginWithPlatform("qq", activity.app, activity,
				"ShareToActivity");
	}
}
