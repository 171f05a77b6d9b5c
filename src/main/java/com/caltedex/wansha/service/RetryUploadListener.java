/*
 * Dialog button handler that retries the upload step that failed, choosing it from the service's
 * sendCount.
 */
package com.caltedex.wansha.service;

import android.content.DialogInterface;

final class RetryUploadListener implements android.content.DialogInterface.OnClickListener{

	final UploadMultiPhotoService service;
	
    RetryUploadListener(UploadMultiPhotoService service){
      super();
      this.service = service;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i){
        dialog.dismiss();
        UploadMultiPhotoService.uploading = true;
        // sendCount 2 republishes the article with an empty last argument and 1 re-uploads
        // currentFile; any other value only closes the dialog and leaves uploading set true.
        if( service.sendCount == 2 ){
        	service.publishArticle(service.sessionSn, service.title, service.articleContent, "");
        }else if( service.sendCount == 1 ){
        	service.uploadImage(service.sessionSn, "photo", service.currentFile);
        }
    }
}
