/*
 * Dialog button handler that abandons an upload: it clears the shared uploading flag, closes the
 * dialog, removes notification 111 and stops the service.
 */
package com.caltedex.wansha.service;

import android.content.DialogInterface;

final class CancelUploadListener implements android.content.DialogInterface.OnClickListener{
	final UploadMultiPhotoService service;
	CancelUploadListener(UploadMultiPhotoService service){
		super();
		this.service = service;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
	    UploadMultiPhotoService.uploading = false;
	    dialog.dismiss();
	    service.notificationManager.cancel(111);
	    service.stopSelf();
	}
}
