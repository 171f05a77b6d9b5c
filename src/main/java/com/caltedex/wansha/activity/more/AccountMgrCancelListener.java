/*
 * Dialog click listener holding an AccountMgrActivity; its onClick takes no action of its own,
 * whichever button was reported.
 */
package com.caltedex.wansha.activity.more;

import android.content.DialogInterface;

final class AccountMgrCancelListener implements
		DialogInterface.OnClickListener {
	final AccountMgrActivity activity;

	AccountMgrCancelListener(AccountMgrActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int which) {
	}

}
