/*
 * Runs a background service that checks a remote version file, offers an update by notification,
 * then downloads the new APK and verifies its signature. onCreate stores the context and
 * NotificationManager in static fields and starts a worker thread. The worker runs run, which
 * polls static flags every checkInterval milliseconds. needVersionCheck triggers one fetch and
 * onResult, downloadRequested triggers downloadApk, and downloadComplete posts the install or
 * retry notification. Static methods let other components steer the worker by setting these flags.
 * Every notification uses id 11, so each replaces the last.
 */
package com.caltedex.wansha.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.UpdateDialogActivity;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.service.http.NoticeCallback;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

import org.app.util.StringUtils;
import org.app.util.VersionUtils;

/**
 * 自动版本检查服务
 */
public class VersionService extends Service implements NoticeCallback, Runnable{
	
	/**
	 * Keeps the worker loop alive; onDestroy clears it and onCreate sets it again.
	 */
	public static boolean running = true;
	
	/**
	 * The worker clears this before fetching, so each time it is set true causes one version
	 * check.
	 */
	public static boolean needVersionCheck = true;
	
	/**
	 * The static helpers read this and notificationManager, so they only work after onCreate has
	 * run.
	 */
	protected static Context appContext = null;
	
	protected static NotificationManager notificationManager = null;
    
    private static boolean downloadRequested = false;
       
    /**
     * The worker sets this true just before downloadApk runs, and downloadApk writes chunks only
     * while it is true.
     */
    private static boolean downloading = false;
    
    private static boolean downloadComplete = false;
    
    private static boolean downloadSucceeded = false;
    
    /**
     * Set by cancelDownload; makes downloadApk drop further data and the worker skip the final
     * notification.
     */
    private static boolean downloadCancelled = false;
    
    /**
     * Stops onResult from posting the update offer twice in one service lifetime; onCreate and
     * onDestroy reset it.
     */
    protected static boolean notificationShown = false;
    
    public static String downloadUrl = null;
    
    public static File apkFile = null;
    
    /**
     * Milliseconds the worker sleeps between passes, so flag changes are picked up within about a
     * second.
     */
    protected long checkInterval = 1000;
            
    public static void requestDownload(){
    	downloadRequested = true;
    }
    
    /**
     * Posts or replaces notification 11 with the percentage in its title; tapping it opens
     * UpdateDialogActivity with dialog_type 2.
     */
    private static void showDownloadProgress(int progress){
    	Notification noti = new Notification(R.drawable.icon,
           		 appContext.getResources().getString(R.string.notification_new_version_downloading),
                System.currentTimeMillis());
        Intent intent = new Intent(appContext, UpdateDialogActivity.class);
   	    intent.putExtra("dialog_type", 2);    	        
   	    PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0,
   	                intent, PendingIntent.FLAG_UPDATE_CURRENT);
   	    noti.setLatestEventInfo(appContext, 
   	    		appContext.getResources().getString(R.string.notification_new_version_download_percent) + progress + "%",
   	  				"", 
   	  				contentIntent);
   	    notificationManager.notify(11, noti);
    }
    
    private void applySoundSetting(Notification noti){
    	if( SettingsPrefs.isSwitchOpen(this, "com.caltedex.wansha.notice_sound_state")){
    		noti.defaults = Notification.DEFAULT_SOUND;
    	}
    }
    
    /**
     * Setting the url also queues a download for the worker's next pass.
     */
    public static void setDownloadUrl(String url){
    	downloadUrl = url;
    	downloadRequested = true;
    }
    
    /**
     * Queues a fresh download and deletes the previous file, so apkFile must already be non-null
     * from an earlier download.
     */
    public static void resetDownload(){
    	downloadRequested = true;
    	downloadComplete = false;
    	downloadCancelled = false;
    	apkFile.delete();
        downloadRequested = true;
    }
    
    /**
     * Does nothing once the download has completed; otherwise it flags cancellation and removes
     * the progress notification.
     */
    public static void cancelDownload(){
    	if( !downloadComplete ){
	    	downloadCancelled = true;
	    	notificationManager.cancel(11);
    	}
    }
    
    public static boolean isDownloading(){
    	return VersionService.downloading;
    }
    
	/**
	 * 震动，需要 <uses-permission
	 * android:name="android.permission.VIBRATE"></uses-permission>
	 */
	private void vibrateIfEnabled(){
		// Vibrates for 130 ms, and only when the user's vibrate switch is on.
		if( SettingsPrefs.isSwitchOpen(this, "com.caltedex.wansha.notice_vibrate_state")){
			Vibrator vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vb.vibrate(130);
		}
	}
	
	/**
	 * Streams downloadUrl into wansha.apk under the update directory and succeeds only if data
	 * arrived and the APK is signed like the installed app. A null or empty url, or any exception,
	 * returns false, and the worker then marks the download complete and failed.
	 */
	private static boolean downloadApk(){
		HttpURLConnection conn = null;
		InputStream in = null;
		long total = 0;
		FileOutputStream out = null;
		
		try{
			if( downloadUrl != null && !downloadUrl.equals("") ){
				URL url = new URL(downloadUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.setConnectTimeout(10*1000);
				conn.setReadTimeout(20*1000);
				// getContentLength is -1 when no length is sent, so the progress quotient is
				// negative and only the first 5% step appears; a length of 0 throws on division
				// and fails the download.
				int apkSize = conn.getContentLength();
				in = conn.getInputStream();
				byte[] buff = new byte[1024];
				int len = 0;
				int oldProgress = 0;
				
				apkFile = new File(Constant.updateDir + "/wansha.apk");
				if( apkFile.exists() ){apkFile.delete();}
				
	    		out = new FileOutputStream(apkFile);   
				while( (len=in.read(buff)) > 0 ){
					// Chunks read while downloading is false or after cancellation are dropped,
					// but the stream is still read to its end.
					if( downloading && !downloadCancelled  ){
						out.write(buff, 0, len);
						total += len;
						// 进度每增加5%刷新一次通知
						if( oldProgress == 0 ||
							((int)((100*total)/apkSize)-5) > oldProgress ){
							// Assuming full 1024-byte reads of a 10000-byte file: the first chunk
							// shows 5%; at 2048 bytes, 20-5=15>5 gives 10%; at 3072 bytes,
							// 30-5=25>10 gives 15%. The shown value rises at most 5 per chunk.
							oldProgress += 5;
							showDownloadProgress(oldProgress);
						}
					}
				}
				
				out.flush();
				out.close();
				
				// An empty file or a signature mismatch counts as failure, so the worker offers a
				// retry instead of an install.
				if( total > 0 && hasSameSignature(apkFile) ){
					downloadSucceeded = true;
				}else{
					downloadSucceeded = false;
				}
				
				downloading = false;
				downloadComplete = true;
				
				return downloadSucceeded;
			}
			Logger.logErrorMessage("VersionService", "the new version download url is null or blank.");
			return false;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			try{
				if( in != null ){in.close();}
				if( conn != null ){conn.disconnect();}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
		
	/**
	 * Matches only if the archive parses, has at least one signature, names the same package as
	 * the running app and has a signature array equal element by element, in order, to the
	 * installed one; any exception means no match.
	 */
	private static boolean hasSameSignature(File file){
		try{
			PackageManager pm = appContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
			return archive != null && archive.signatures != null && archive.signatures.length > 0
					&& installed.signatures != null
					&& installed.packageName.equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
		
	@Override
	public final void onResult(Object ...objs) {
		int curVersionCode = VersionUtils.getVersionCode(VersionService.this);
		// Reads objs[0] as a comma-separated city list, objs[1] as the type, objs[2] as the new
		// version code, objs[3] as the url template and objs[5] as release notes, in the order run
		// passes them.
		String updateCityList = objs[0].toString();
		int newVersionCode = 0;
		if (objs[2]!=null) {
			newVersionCode = Integer.parseInt(objs[2].toString());
		}
		
		Logger.logDebug("VersionService", "update city list : "+updateCityList);
		Logger.logDebug("VersionService", "old version info: ---cur_version_code=" + curVersionCode);
		Logger.logDebug("VersionService", "new version info:---new_version_code= "+newVersionCode);
		
		String newVersionInfo = objs[5].toString();
		int curType = -1;
		// An empty type leaves curType -1, which matches no case, so nothing happens.
		if( objs[1].toString() != null && !objs[1].toString().equals("") ){
			curType = Integer.parseInt(objs[1].toString());
		}
		List<String> updateCities = Arrays.asList(updateCityList.split(","));

		switch (curType) {
		case 0:
			// For example, server code 12 over installed 11 with list "a,around" offers the
			// update; an equal or lower code stops the service.
			if (newVersionCode > curVersionCode && updateCities.contains("around")) {
				downloadUrl = objs[3].toString();
				// MessageFormat fills the template's {0} placeholder with around.
				downloadUrl = MessageFormat.format(downloadUrl, "around");
				if (!notificationShown) {
					String tickerText = getResources().getString(R.string.notification_tickerText_version);
					String contentTitle = getResources().getString(R.string.notification_contentTitle_version);
					String contentText = getResources().getString(R.string.notification_contentText_version);
					Notification noti = new Notification(R.drawable.icon, tickerText, System.currentTimeMillis());
					applySoundSetting(noti); // 声音设置
					vibrateIfEnabled(); //震动设置
					Intent intent = new Intent(VersionService.this, UpdateDialogActivity.class);
					// FLAG_AUTO_CANCEL 点击后自动清除
					noti.flags |= Notification.FLAG_AUTO_CANCEL;
					intent.putExtra("dialog_type", 1);
					intent.putExtra("newVersionInfo", newVersionInfo);
					noti.setLatestEventInfo(VersionService.this, contentTitle,contentText,
							PendingIntent.getActivity(VersionService.this, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT));
					notificationManager.notify(11, noti);
					notificationShown = true;
				}
			} else {
				// 不需要更新则任务完成，停止服务
				stopService(new Intent(this, VersionService.class));
			}
			break;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
		
	@Override	
	public void onCreate() {		
		Logger.logDebug("VersionService", "onCreate");		
		super.onCreate();
		running = true;
		notificationShown = false;
		appContext = this;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		(new Thread(this)).start();
	}

	@Override
	public void onDestroy() {
		Logger.logDebug("VersionService", "onDestroy---------Service is closed ! ");
		super.onDestroy();
		// Clearing running ends the worker after its current pass, and resetting needVersionCheck
		// makes a new instance check again.
		running = false;
		notificationShown = false;
		needVersionCheck = true;
		notificationManager.cancelAll();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		Logger.logDebug("VersionService", "onStart");
		super.onStart(intent, startId);
	}
	
	@Override
	public void run() {
		// An exception in a pass is printed and skips that pass's sleep; the loop ends only when
		// running turns false.
		while(running){			
			try{
				if( needVersionCheck ){
					// Cleared before the request, so a failed fetch is not retried until something
					// sets the flag again.
					needVersionCheck = false;
					Logger.logDebug("VersionService", "start to request new version info......");
					HttpURLConnection conn = null;
					InputStream in = null;
					try{
						String versionUrl = "http://www.update-server.example" + "/data/upload/version.html";
						Logger.logDebug("Service Http","--------->>>net input (version url) : "+versionUrl);
						URL url = new URL(versionUrl);
						conn = (HttpURLConnection) url.openConnection();
						conn.setRequestMethod("GET");
						conn.setDoInput(true);
						in = conn.getInputStream();
						byte[] buff = new byte[1024];
						int len = 0;
						ByteArrayOutputStream os = new ByteArrayOutputStream();
						// The whole body is buffered before decoding, so multi-byte UTF-8
						// characters split across reads stay intact.
						while((len=in.read(buff)) != -1){
							os.write(buff, 0, len);
						}	
						
						String str = new String(os.toByteArray(), "UTF-8");
						os.close();
						
						String versionCode = StringUtils.extractTag(str, "cityversionCode");
						String citySize   = StringUtils.extractTag(str, "citysize");
						String citysInfo = StringUtils.extractTag(str, "cityinfo");
						String cityList   = StringUtils.extractTag(str, "citylist");
						citysInfo = citysInfo.replace("#", "\n");

						int versionCha = -1;
						int sizecha = -1;

						if( versionCode != null && !versionCode.equals("") ){
							versionCha = Integer.parseInt(versionCode);
						}
						
						if( citySize != null && !citySize.equals("") ){
							sizecha = Integer.parseInt(citySize);
						}
						
						String cityurl   = StringUtils.extractTag(str, "cityurl");
						// Type 0 is passed so onResult takes its only case; versionCha is turned
						// back into a string and reparsed there.
						onResult(cityList,0,versionCha,cityurl,sizecha,citysInfo);

						Logger.logDebug("NoticeService",">>>>>>net output : "+str);
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						try{	
							if( in != null ){in.close();}
							if( conn != null ){conn.disconnect();}						
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
				
				// Cleared before downloading, so a request made during the download queues one
				// more run.
				if( downloadRequested ){
					downloadRequested = false;
					showDownloadProgress(0);
					downloading = true;
					// On failure the worker sets the completion flags itself, so the retry
					// notification is still posted.
					if( !downloadApk() ){ downloadSucceeded = false; downloading = false; downloadComplete = true; }
				}
				
				if( downloadComplete ){
					// A cancelled download only clears the cancel flag and posts nothing.
					if( !downloadCancelled ){
						if( downloadSucceeded ){
				        	Uri uri = Uri.fromFile(apkFile);					
				            Intent intent = new Intent(Intent.ACTION_VIEW);
				            intent.setDataAndType(uri, "application/vnd.android.package-archive");
				            PendingIntent pendingIntent = PendingIntent.getActivity(appContext,
				                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				            Notification changeNoti = new Notification();
				          	applySoundSetting(changeNoti); // 声音设置
							vibrateIfEnabled(); //震动设置
				            changeNoti.icon = R.drawable.icon;
				            changeNoti.tickerText  = getResources().getString(R.string.notification_new_version_download_finished);
				            changeNoti.flags |= Notification.FLAG_AUTO_CANCEL;
				            changeNoti.setLatestEventInfo(appContext,
				            		getResources().getString(R.string.notification_new_version_install_tips),
				                "",
				                pendingIntent);
				            notificationManager.notify(11, changeNoti);						
						}else{
				        	Notification noti = new Notification(R.drawable.icon,
				               		 getResources().getString(R.string.notification_new_version_download_fail),
				               		 System.currentTimeMillis());
				            applySoundSetting(noti); // 声音设置
							vibrateIfEnabled(); //震动设置
				       	    noti.flags |= Notification.FLAG_AUTO_CANCEL;
				        	// Tapping the failure notification opens UpdateDialogActivity with
				        	// dialog_type 3.
				        	Intent intent = new Intent(this, UpdateDialogActivity.class);
				        	intent.putExtra("dialog_type", 3);    	        
				    	    PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				    	                intent, PendingIntent.FLAG_UPDATE_CURRENT);
				            noti.setLatestEventInfo(this, 
				            		getResources().getString(R.string.notification_new_version_download_fail_retry),
				            		"", 
				            		contentIntent);
				            notificationManager.notify(11, noti);					
						}
					}else{
						downloadCancelled = false;
					}
					
					// Clearing both flags makes each completion post its notification only once.
					downloadComplete = false;
					downloadSucceeded = false;
				}
				
				Thread.sleep(checkInterval);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

}
