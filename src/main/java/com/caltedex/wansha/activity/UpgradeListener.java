/*
 * Confirm handler for the new-version dialog; it asks the version service to start the download
 * and finishes the update activity.
 */
package com.caltedex.wansha.activity;

import android.content.DialogInterface;

import com.caltedex.wansha.service.VersionService;

final class UpgradeListener
  implements android.content.DialogInterface.OnClickListener
{
	final UpdateDialogActivity activity;

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		VersionService.requestDownload();
		activity.finish();
	}

	UpgradeListener(UpdateDialogActivity updateDialogActivity)
	{
		super();
		activity = updateDialogActivity;
	}
}
