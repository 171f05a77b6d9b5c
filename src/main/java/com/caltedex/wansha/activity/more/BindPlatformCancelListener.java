/*
 * Dialog click listener holding a BindOtherPlatformActivity; its onClick does nothing, whichever
 * button index it receives.
 */
package com.caltedex.wansha.activity.more;

import android.content.DialogInterface;

final class BindPlatformCancelListener implements
		DialogInterface.OnClickListener {
	final BindOtherPlatformActivity activity;

	BindPlatformCancelListener(BindOtherPlatformActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {

	}
}
