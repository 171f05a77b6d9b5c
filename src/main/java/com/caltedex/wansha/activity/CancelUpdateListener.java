/*
 * Negative-button handler for the update dialog; it closes the dialog and then finishes the
 * hosting activity.
 */
package com.caltedex.wansha.activity;

import android.content.DialogInterface;

final class CancelUpdateListener
  implements android.content.DialogInterface.OnClickListener
{
	final UpdateDialogActivity activity;

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.finish();
	}

	CancelUpdateListener(UpdateDialogActivity updateDialogActivity)
	{
		super();
		activity = updateDialogActivity;
	}
}
