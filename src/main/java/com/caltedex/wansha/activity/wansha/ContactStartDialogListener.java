/*
 * Handles a dialog button by closing ContactStartActivity and opening ContactsActivity with the
 * boolean extra "sync" set to true, whatever button index is passed.
 */
package com.caltedex.wansha.activity.wansha;

import android.content.DialogInterface;
import android.content.Intent;

final class ContactStartDialogListener implements DialogInterface.OnClickListener
{
	final ContactStartActivity activity;

	ContactStartDialogListener(ContactStartActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// finish() only schedules teardown, so the activity is still a usable Context for building
		// and starting the intent below.
		activity.finish();
		Intent intent = new Intent(activity, ContactsActivity.class);
		intent.putExtra("sync", true);
		activity.startActivity(intent);
	}
}
