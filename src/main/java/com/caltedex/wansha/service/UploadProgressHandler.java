/*
 * Main-thread handler that copies upload progress into the service's custom notification view and
 * reposts it under id 111. Message what 0 is an interim update. What 1 is the final one, which
 * also schedules CancelNotificationTask to remove the notification. Other codes are ignored.
 */
package com.caltedex.wansha.service;

import android.os.Handler;
import android.os.Message;

import com.caltedex.wansha.R;

import java.util.Timer;

final class UploadProgressHandler extends Handler{
	
	final UploadMultiPhotoService service;
	
	UploadProgressHandler(UploadMultiPhotoService service){
	  super();
	  this.service = service;
	}
	    
	@Override
	public final void handleMessage(Message message){
	    super.handleMessage(message);
	    switch (message.what){
	        default:
	          break;
	        case 0:
	          // obj must be an Integer percent against a bar maximum of 100; it is shown as text
	          // and cast for the bar, so any other type throws here.
	          service.notification.contentView.setTextViewText(R.id.txtProgress, message.obj + "%");	        
	          service.notification.contentView.setProgressBar(R.id.progressBar, 100, ((Integer)message.obj).intValue(), false);
	          service.notificationManager.notify(111, service.notification);
	          break;
	        case 1:
			  service.notification.contentView.setTextViewText(R.id.txtProgress, message.obj + "%");
			  service.notification.contentView.setProgressBar(R.id.progressBar, 100, ((Integer)message.obj).intValue(), false);
	          service.notificationManager.notify(111, service.notification);
	          // 上传完成后延迟1秒清除通知
	          new Timer().schedule(new CancelNotificationTask(this),1000L);
	          break;
	    }
	}
}
