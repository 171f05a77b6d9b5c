/*
 * Keeps a server session alive by posting an a=session request from a background thread every
 * three minutes until the service is destroyed. The request carries the account's sn, or an empty
 * sn when no one is signed in. Responses reach onResult, which ignores them.
 */
package com.caltedex.wansha.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.service.http.NoticeCallback;
import com.caltedex.wansha.service.http.NoticeHttpClient;
import com.caltedex.wansha.util.Logger;

import java.util.HashMap;

public class HeartService extends Service implements NoticeCallback, Runnable {
	protected boolean running = true; 
	
	/**
	 * 3 × 60 × 1000 = 180000 ms between requests.
	 */
	protected long intervalMillis = 3 * 60 * 1000;		

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		Logger.logDebug("HeartService", "onCreate");
		super.onCreate();
		running = true;
		new Thread(this).start();
	}

	@Override
	public void onDestroy() {
		Logger.logDebug("HeartService", "onDestroy---------Service is closed ! ");
		super.onDestroy();
		// The thread sees this only when it next checks the loop condition, after its current
		// sleep ends.
		running = false;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		Logger.logDebug("HeartService", "onStart");
		super.onStart(intent, startId);
	}
	
	@Override
	public final void onResult(Object... result) {
	}
	
	@Override
	public void run() {
		String sn;
		while (running) {
			try {
				HashMap<String, String> args = new HashMap<String, String>();
				args.put("a", "session");
				sn = (((WanshaApplication)this.getApplicationContext()).getAccount() == null) ? "" : ((WanshaApplication)this.getApplicationContext()).getAccount().getSn();
				args.put("sn", sn);
				args.put("by", "1");
				NoticeHttpClient.send(this, "http://www.appserver.example/api/mobile.php?m=user", args, 0);
				
				Thread.sleep(intervalMillis);
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
		}
		
	}
}
