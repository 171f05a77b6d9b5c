/*
 * Dialog button that cancels the dialog and finishes SendTxtActivity without writing anything to
 * the text draft file.
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;

final class SendTxtCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final SendTxtActivity activity;

	SendTxtCancelListener(SendTxtActivity sendtxtactivity) {
		activity = sendtxtactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.finish();
	}
}
