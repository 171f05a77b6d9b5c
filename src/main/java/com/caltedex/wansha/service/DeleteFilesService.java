/*
 * Clears cached files on a background thread. When external storage is mounted it deletes and
 * recreates the whole Constant.cacheDir. Otherwise it prunes entries in the app's internal cache
 * directory that are older than two days. In both cases it records the time in SettingsPrefs and
 * posts a message to a DeleteFilesHandler. onCreate starts the thread, and onDestroy clears
 * running, which the loop checks before each pass.
 */
package com.caltedex.wansha.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import org.app.util.FileUtils;

import java.io.File;

public class DeleteFilesService extends Service 	
							implements Runnable {

	static String logTag = "DeleteFilesService";
	
	public static DeleteFilesService instance;
	
	/**
	 * Created only when none exists yet; onCreate starts it.
	 */
	private Thread worker = null;			
	private long sleepMillis = 1000;		 

	public boolean running = true; 

	public int threshold = 100;  
	
	public DeleteFilesService() {
		super();
		Logger.logDebug(logTag, "new DeleteFilesService");
		instance = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		Logger.logDebug(logTag, "onCreate DeleteFilesService");
		instance = this;
		running = true;
		
		if (worker == null){
			worker = new Thread(this);
		}
		sleepMillis = 1000;
		worker.start();
	}

	@Override
	public void onDestroy() {

		Logger.logDebug(logTag, "stop DeleteFilesService");
		running = false;
		super.onDestroy();
	} 

	@Override
	public void run() {

		while (running) {
			boolean exist = Tools.isExternalStorageMounted();
			// With external storage mounted everything under the cache directory goes, not only
			// old files, and the directory is recreated for later writers.
			if(exist){
					//delete all cache files
					FileUtils.deleteFile(new File(Constant.cacheDir));
					// 建立文件夹
					FileUtils.createDirectory(Constant.cacheDir);
					SettingsPrefs.setLastDeleteTime(getBaseContext(), System.currentTimeMillis());
			}else {
				File[] files = getCacheDir().listFiles();
				if (files != null) {
					for (File file : files) {
						// files older than two days are removed
						if(System.currentTimeMillis() - file.lastModified() > 172800000L) {
							Logger.logInfo(logTag, "Clear some expiredcache files "+file.toString());
							FileUtils.deleteFileTree(file);
						}						
					}
					// The time is saved only when the listing succeeded; a null listing just logs.
					SettingsPrefs.setLastDeleteTime(getBaseContext(), System.currentTimeMillis());
				}else{
					Logger.logInfo(logTag, "there are no files in sys cache");
				}
			}	
			Message msg = handler.obtainMessage();
			handler.sendMessage(msg);
		}

		try {
			Thread.sleep(sleepMillis);
		} catch (Exception e) {
			
		}
	}
	
	private Handler handler = new DeleteFilesHandler(this);
}
