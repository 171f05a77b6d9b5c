/*
 * Dialog button handler that closes the dialog it belongs to, whichever button was pressed.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final MeetDetailActivity activity;

	DismissDialogListener(MeetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
