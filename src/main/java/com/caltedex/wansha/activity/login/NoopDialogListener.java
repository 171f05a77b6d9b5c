/*
 * Dialog click listener for the login activity that does nothing for any button.
 */
package com.caltedex.wansha.activity.login;

import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	NoopDialogListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}

}
