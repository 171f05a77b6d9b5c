/*
 * Dialog click listener holding an AccountMgrActivity; its onClick does nothing, whichever dialog
 * or button index it receives.
 */
package com.caltedex.wansha.activity.more;

import android.content.DialogInterface;

final class AccountMgrDismissListener implements
		DialogInterface.OnClickListener {
	final AccountMgrActivity activity;

	AccountMgrDismissListener(AccountMgrActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int which) {
	}

}
