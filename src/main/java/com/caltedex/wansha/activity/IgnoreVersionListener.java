/*
 * Button handler for the optional-update prompt; it dismisses the dialog, cancels any version
 * download through the version service and finishes the update activity.
 */
package com.caltedex.wansha.activity;

import android.content.DialogInterface;

import com.caltedex.wansha.service.VersionService;

final class IgnoreVersionListener
  implements android.content.DialogInterface.OnClickListener
{
	final UpdateDialogActivity activity;

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		VersionService.cancelDownload();
		activity.finish();
	}

	IgnoreVersionListener(UpdateDialogActivity updateDialogActivity)
	{
		super();
		activity = updateDialogActivity;
	}
}
