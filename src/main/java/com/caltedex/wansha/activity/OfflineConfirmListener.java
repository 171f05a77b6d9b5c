/*
 * Quits the app from the offline-notice dialog's confirm button. onClick saves the user's choice
 * about background notices first, and exitProgram then stops location, uploads and services and
 * may start a cache-cleanup service.
 */
package com.caltedex.wansha.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.DateUtils;

import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.service.DeleteFilesService;
import com.caltedex.wansha.service.HeartService;
import com.caltedex.wansha.service.NoticeService;
import com.caltedex.wansha.service.UploadMultiPhotoService;
import com.caltedex.wansha.service.VersionService;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import org.app.storage.FileStore;

final class OfflineConfirmListener
  implements android.content.DialogInterface.OnClickListener
{
	private final Activity activity;

	/**
	 * Finishes the activity, stops work, and decides whether cache cleanup is due based on the
	 * elapsed days since the last deletion.
	 */
	final void exitProgram()
	{
		activity.finish();
		long delaytime = 10L;
		MainTabActivity.getInstance().locationHelper.stopLocating();
		UploadMultiPhotoService.stopUpload();
		activity.stopService(new Intent(activity, HeartService.class));
		activity.stopService(new Intent(activity, VersionService.class));
		NoticeService.clearNotifications();
		
		// This reads the preference that onClick has just written, so the notice service keeps
		// running only if the user left the switch on.
		if (!SettingsPrefs.isSwitchOpen(activity, "com.caltedex.wansha.offline_notice_state")){
			/* 关闭提醒时停止提醒后台服务 */
			activity.stopService(new Intent(activity, NoticeService.class));
			Logger.logDebug(OfflineNotice.TAG, "--->>> stop notice service");
		}
		
		//检查是否应该删除缓存
		boolean hasCache=false;
		if (Tools.isExternalStorageMounted()){
			// Maps the cache-days setting to a threshold in days: 0 or 1 gives 10, 2 gives 20 and
			// 3 gives 30, while any other value keeps the initial 10.
			switch (SettingsPrefs.getCacheDays(activity)) {
			case 0:
				delaytime = 10L;
				break;
			case 1:
				delaytime = 10L;
				break;
			case 2:
				delaytime = 20L;
				break;
			case 3:
				delaytime = 30L;
				break;
			default:
				break;
			}
			// Whole days are counted by integer division. For example, a setting of 2 with the
			// last deletion 25 days ago gives 25 > 20, so cleanup starts; exactly 20 days does
			// not.
			int days=(int) ((System.currentTimeMillis() - SettingsPrefs.getLastDeleteTime(activity))/DateUtils.DAY_IN_MILLIS);
			if (days > delaytime) {
				Logger.logDebug(OfflineNotice.TAG, "---->>> It is time to caler cache. ");
				hasCache=true;
			}
		}else{
			// Without external storage, the cut-off is a fixed 2 days, measured in milliseconds.
			if((System.currentTimeMillis() - SettingsPrefs.getLastDeleteTime(activity)) > 2*DateUtils.DAY_IN_MILLIS){
				Logger.logDebug(OfflineNotice.TAG, "---->>> It is time to caler cache(no sdcard). ");
				hasCache=true;
			}
		}
		
		if(hasCache){
			/* 距上次清理已超过期限时启动删除缓存服务 */
			activity.startService(new Intent(activity, DeleteFilesService.class));
			Logger.logDebug(OfflineNotice.TAG, "--->>>>Start service to delete expired files. <<<----");
		}
		
		/* 用下次重新启动后需要初始化 */
		WanshaApplication.isInitialized = false;
		
		if(SettingsPrefs.isSwitchOpen(activity, "com.caltedex.wansha.offline_notice_state"))
			return;
		else
			return;
	}

	/**
	 * Persists the toggled state as "open" or "close" and sets the running flag to match before
	 * exiting, so exitProgram sees the new value.
	 */
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		if(OfflineNotice.offlineNoticeOn)
		{
			WanshaApplication.isRunning = true;
			FileStore.putPreference(activity, "com.caltedex.wansha.offline_notice_state", "open");
			Logger.logDebug(OfflineNotice.TAG, "offline notice is open");
		} 
		else
		{
			WanshaApplication.isRunning = false;
			FileStore.putPreference(activity, "com.caltedex.wansha.offline_notice_state", "close");
			Logger.logDebug(OfflineNotice.TAG, "offline notice is close");
		}
		this.exitProgram();
	}

	OfflineConfirmListener(Activity act)
	{
		super();
		activity = act;
	}
}
