/*
 * Confirm listener for the update dialog. It dismisses the dialog and then, only when no download
 * is in progress and the URL is non-empty, makes sure VersionService is running and hands it the
 * URL.
 */
package com.caltedex.wansha.activity.more;

import android.content.DialogInterface;
import android.content.Intent;

import com.caltedex.wansha.service.VersionService;

final class MoreUpdateConfirmListener implements
		DialogInterface.OnClickListener {

	final MoreActivity activity;

	private final String downloadUrl;

	MoreUpdateConfirmListener(MoreActivity moreActivity,
			String downloadUrl) {
		super();
		this.activity = moreActivity;
		this.downloadUrl = downloadUrl;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (!VersionService.isDownloading() && downloadUrl != null && !downloadUrl.equals("")) {
			// Start the download service only if it hasn't
			// begun running yet.
			if (!VersionService.running) {
				// Set to false before startService, so the value is already in place when the
				// service starts.
				VersionService.needVersionCheck = false;
				activity.startService(new Intent(activity, VersionService.class));
			}
			// Set whether or not the service was started just now, so an already running service
			// also gets the URL.
			VersionService.setDownloadUrl(downloadUrl);
		}
	}
}
