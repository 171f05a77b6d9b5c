/*
 * Dialog button handler that only dismisses the dialog, tied to the RemoveMemberClickListener
 * passed in.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	DialogDismissListener(RemoveMemberClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface d, int w) {
		d.dismiss();
	}

	final RemoveMemberClickListener owner;
}
