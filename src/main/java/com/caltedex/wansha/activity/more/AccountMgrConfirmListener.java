package com.caltedex.wansha.activity.more;

import android.content.DialogInterface;

/**
 * Confirm button: hands the action to AccountMgrActivity.access$400.
 */
final class AccountMgrConfirmListener implements DialogInterface.OnClickListener {
    final AccountMgrActivity activity;

	AccountMgrConfirmListener(AccountMgrActivity activity) {
        super();
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AccountMgrActivity.access$400(activity);
	}
}
