/*
 * Declining the QQ login dialog closes it and unchecks site3CheckBox, so QQ is not left selected
 * for sharing without a login.
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;

final class ShareToQqCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final ShareToActivity activity;

	ShareToQqCancelListener(ShareToActivity share) {
		activity = share;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.site3CheckBox.setChecked(false);
	}
}
