/*
 * When the dialog it listens to is dismissed, drops any message with code 1001 still queued on the
 * activity's countdownHandler, so none is handled after the dialog closes.
 */
package com.caltedex.wansha.activity.login;

import android.content.DialogInterface;

final class RegisterDismissListener implements DialogInterface.OnDismissListener {
	final RegisterActivity activity;

	RegisterDismissListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onDismiss(DialogInterface paramDialogInterface) {
		if (this.activity.countdownHandler.hasMessages(1001))
			this.activity.countdownHandler.removeMessages(1001);
	}
}
