/*
 * Accepting the Sina dialog closes it and calls Tools.loginWithPlatform for "sina", passing the
 * app object, the activity and the caller name "ShareToActivity".
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;

import com.caltedex.wansha.common.Tools;

final class ShareToSinaListener implements
		android.content.DialogInterface.OnClickListener {
	final ShareToActivity activity;

	ShareToSinaListener(ShareToActivity share) {
		activity = share;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Tools.loginWithPlatform("sina", activity.app, activity,
				"ShareToActivity");
	}
}
