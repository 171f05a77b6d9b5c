/*
 * Passes the dismissal of whatever dialog it is attached to on to the activity's static
 * onDialogDismissed, and does nothing else.
 */
package com.caltedex.wansha.activity.wansha;

import android.content.DialogInterface;

final class ContactsDismissListener implements DialogInterface.OnDismissListener {
	final ContactsActivity activity;

	ContactsDismissListener(ContactsActivity activity) {
		this.activity = activity;
	}

	public final void onDismiss(DialogInterface dialog) {
		ContactsActivity.onDialogDismissed(this.activity);
	}
}
