/*
 * On any dialog button, closes the current screen and opens the contacts screen with the boolean
 * extra "sync" set to false, whichever button was pressed.
 */
package com.caltedex.wansha.activity.wansha;

import android.content.DialogInterface;
import android.content.Intent;

final class ContactStartDialogClickListener implements
		DialogInterface.OnClickListener {
	final ContactStartActivity activity;

	ContactStartDialogClickListener(ContactStartActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
		Intent intent = new Intent(this.activity, ContactsActivity.class);
		intent.putExtra("sync", false);
		this.activity.startActivity(intent);
	}
}
