/*
 * Timer task that removes the upload progress notification, id 111, through the handler's service
 * when it fires.
 */
package com.caltedex.wansha.service;

import java.util.TimerTask;

final class CancelNotificationTask extends TimerTask{
	
	final UploadProgressHandler handler;
	
	CancelNotificationTask(UploadProgressHandler handler){
		super();
		this.handler = handler;
	}
	
	@Override
	public final void run(){
	    handler.service.notificationManager.cancel(111);
	}
}
