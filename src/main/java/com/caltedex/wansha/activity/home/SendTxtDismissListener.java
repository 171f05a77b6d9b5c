/*
 * Dialog button that only cancels the dialog, leaving SendTxtActivity and any saved draft as they
 * were.
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;

final class SendTxtDismissListener implements
		android.content.DialogInterface.OnClickListener {
	final SendTxtActivity activity;

	SendTxtDismissListener(SendTxtActivity sendtxtactivity) {
		activity = sendtxtactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
