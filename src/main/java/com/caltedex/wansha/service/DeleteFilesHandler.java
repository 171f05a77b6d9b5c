/*
 * Handler that treats every message, whatever its what value, as the end of the delete job: it
 * logs, clears the service's running flag and stops the service.
 */
package com.caltedex.wansha.service;

import android.os.Handler;
import android.os.Message;

import com.caltedex.wansha.util.Logger;

final class DeleteFilesHandler extends Handler{

	final DeleteFilesService service;
	
	DeleteFilesHandler(DeleteFilesService service){
	  super();
	  this.service = service;
	}
	
	@Override
	public final void handleMessage(Message message){
		Logger.logDebug(DeleteFilesService.logTag, "MSG_LIST_DELETE_EXPIRED_FILES_SUCCESS");
		service.running = false;
		service.stopSelf();
	}
}
