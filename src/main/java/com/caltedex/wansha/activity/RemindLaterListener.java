/*
 * Button handler for the "not now" update prompt; it resets the version download state through the
 * version service and finishes the update activity.
 */
package com.caltedex.wansha.activity;

import android.content.DialogInterface;

import com.caltedex.wansha.service.VersionService;

final class RemindLaterListener
  implements android.content.DialogInterface.OnClickListener
{
	final UpdateDialogActivity activity;

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		VersionService.resetDownload();
		activity.finish();
	}

	RemindLaterListener(UpdateDialogActivity updateDialogActivity)
	{
		super();
		activity = updateDialogActivity;
	}
}
