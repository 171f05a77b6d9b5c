/*
 * Dialog click listener that passes its stored activity to the static AccountMgrActivity.logout,
 * whichever button index the dialog reports, so every button it is set on performs the same
 * logout.
 */
package com.caltedex.wansha.activity.more;

import android.content.DialogInterface;

/**
 * Confirm button: hands the action to AccountMgrActivity.logout.
 */
final class AccountMgrConfirmListener implements DialogInterface.OnClickListener {
    final AccountMgrActivity activity;

	AccountMgrConfirmListener(AccountMgrActivity activity) {
        super();
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AccountMgrActivity.logout(activity);
	}
}
