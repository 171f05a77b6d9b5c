/*
 * Declining the Sina login dialog closes it and unchecks site1CheckBox, so Sina is not left
 * selected without a login.
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;

final class ShareToSinaCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final ShareToActivity activity;

	ShareToSinaCancelListener(ShareToActivity share) {
		activity = share;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.site1CheckBox.setChecked(false);
	}
}
