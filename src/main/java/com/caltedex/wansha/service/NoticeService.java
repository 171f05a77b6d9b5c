/*
 * Polls the message server once a minute for unread counts and turns them into stored messages
 * plus either an in-app broadcast or a status-bar notification. The thread sends an a=new_num
 * request with code 1089. onResult reads the counts from that reply and, for each kind with a
 * count above zero, sends a follow-up list request with code 1086, 1087 or 1088. Each follow-up
 * reply goes to parseMessages, which saves the items through NoticeDataHelper and then either
 * broadcasts to a visible MessageActivity or shows a notification. The three counters are shared
 * between the count reply and the list replies, so each is reset only after its list has been
 * handled.
 */
package com.caltedex.wansha.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.os.Vibrator;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.activity.space.MessageActivity;
import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.data.cache.NoticeDataHelper;
import com.caltedex.wansha.entity.NoticeItem;
import com.caltedex.wansha.service.http.NoticeCallback;
import com.caltedex.wansha.service.http.NoticeHttpClient;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeService extends Service implements NoticeCallback, Runnable {
	/**
	 * Static so that cancelNotification and clearNotifications work without a service instance; it
	 * stays null until onCreate runs, and until then both methods do nothing.
	 */
	protected static NotificationManager notificationManager = null;
	public static int noticeCount = 0;
	
	public static void cancelNotification() {
		if (notificationManager != null) {
			// Id 10 is the id showNotification posts under, so only this service's message
			// notification is removed.
			notificationManager.cancel(10);
			noticeCount = 0;
		}
	}
	
	/**
	 * Cleared in onDestroy; it ends the polling loop and makes onResult drop replies that arrive
	 * later.
	 */
	protected boolean running = true;
	protected long intervalMillis = 60 * 1000;
	/**
	 * noticeNum and letterNum hold notice_num and letter_num from the last 1089 reply;
	 * pendingCount sums the msg_num fields whose switches are on.
	 */
	private int noticeNum;
	private int pendingCount;

	private NoticeDataHelper noticeCache = null;
	private int letterNum = 0;

	public static void clearNotifications() {
		if (notificationManager != null) {
			notificationManager.cancelAll();
			noticeCount = 0;
		}
	}
	
	/**
	 * Asks for page 0 of one message kind; type is sent as mtype, and requestCode selects the
	 * branch of onResult that handles the reply.
	 */
	private void requestMessages(int type, int requestCode) {
		String sn = getSn();
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("a", "list");
		args.put("sn", sn);
		args.put("page", "0");
		args.put("mtype", ""+type);
		NoticeHttpClient.send(this, "http://www.appserver.example/api/mobile.php?m=message", args, requestCode);	
	}
	

	/**
	 * Items are built only when success is 1. With no items nothing is stored, broadcast or
	 * notified. Type 3 items go to the private message store and every other type goes to the
	 * notice list.
	 */
	private void parseMessages(JSONObject data, int type) {
		ArrayList<NoticeItem> items = new ArrayList<NoticeItem>();
		int success = data.optInt("success");
		
		if (success == 1) {
			JSONArray msgs = data.optJSONArray("msgs");
			if (msgs != null) {
				for (int i = 0; i < msgs.length(); i++) {
					JSONObject object = msgs.optJSONObject(i);
					NoticeItem item = new NoticeItem(object);
					items.add(item);
				}
			}
		}
		Logger.logDebug("NoticeService", "返回消息的条数------"+items.size());
			if (items.size() > 0) {
				if (noticeCache != null) {
					if (type == 3) {
						noticeCache.savePrivateMessages(items);
					} else {
						noticeCache.addNoticeList(items);
					}
				}	
				
				// While the message screen is visible it gets a broadcast instead of a
				// notification, carrying only the counts that are above zero.
				if (MessageActivity.isVisible) {
					Intent intent = new Intent("com.wansha.intent.MESSAGE");
					
					if (pendingCount > 0) {
						intent.putExtra("msg_count", pendingCount);
					}
					if (noticeNum > 0) {
						intent.putExtra("notice_count", noticeNum);
					}
					if (letterNum > 0) {
						intent.putExtra("private_message", letterNum);
					}
					if(SettingsPrefs.isSwitchOpen(this, "com.caltedex.wansha.notice_vibrate_state"))
						vibrate2();
					
					sendBroadcast(intent);
				} else {
					// Each type shows its own counter: 2 uses noticeNum, 3 uses letterNum, and
					// anything else uses pendingCount.
					if (type == 2) {
						showNotification(noticeNum, 2);
					} else if (type == 3) {
						showNotification(letterNum, 3);
					} else {
						showNotification(pendingCount, 1);
					}
				}
			}
	}
	

	private void showNotification(int count, int type) {
		Resources res = getResources();
		String tickerText = res.getString(R.string.msg_new_message_notice);
		String contentTitle = res.getString(R.string.notification_contentTitle_message);
		String contentText = res.getString(R.string.msg_you_have_new_message);
		// MessageFormat inserts count as argument {0} of the localized text.
		contentText = MessageFormat.format(contentText, count);
		Notification notification = new Notification(R.drawable.app_logo, tickerText, System.currentTimeMillis());
		
		if (SettingsPrefs.isSwitchOpen(this, "com.caltedex.wansha.notice_sound_state") && SettingsPrefs.isSwitchOpen(this, "com.caltedex.wansha.notice_sound_state")) {
			notification.defaults = Notification.DEFAULT_SOUND;
		}
		if(SettingsPrefs.isSwitchOpen(this, "com.caltedex.wansha.notice_vibrate_state"))
			vibrate2();
		
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		Intent intent = null;
		// When the app is not running the tap opens MessageActivity directly; otherwise it opens
		// MainTabActivity with msg_key set to true.
		if(!WanshaApplication.isRunning)
			intent = new Intent(NoticeService.this, MessageActivity.class);
		else
		{
			intent = new Intent(NoticeService.this, MainTabActivity.class);
			intent.putExtra("msg_key", true);
		}
		
		Logger.logDebug("NoticeService", "通知栏发送消息 类型："+type);
		
		intent.putExtra("type_key", type);
		// Starting an activity from a service context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 10 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new
		// notification replaces the earlier extras such as type_key.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT );
		notification.setLatestEventInfo(this, contentTitle, contentText, contentIntent);
		// Reusing id 10 replaces a message notification already shown rather than adding another.
		notificationManager.notify(10, notification);
	}
	
	/**
	 * Returns "" when no account is signed in, so requests still go out with an empty sn.
	 */
	private String getSn() {
		String sn = ((WanshaApplication) this.getApplicationContext())
				.getAccount() == null ? "" : ((WanshaApplication) this
				.getApplicationContext()).getAccount().getSn();
		return sn;
	}
			
	private void vibrate2() {
    	if(SettingsPrefs.isSwitchOpen(this, "com.caltedex.wansha.notice_vibrate_state")){
			Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
	        vibrator.vibrate(300);//vibrate 0.3 second
	    }
    }

	@Override
	public final void onResult(Object... result) {
		
		// Replies that arrive after onDestroy stop here, because the database has been closed by
		// then.
		if (result[0] == null || running == false) {
			Logger.logWarningMessage("NoticeService",
					"---->>doHttpResponse---json is null, do return");
			return;
		}
		JSONObject data = (JSONObject) result[0];
		int type = Integer.parseInt(result[1].toString());
		
		int resultState = type;
		if (result[1].toString() == null || result[1].toString().equals(""))
			resultState = type;
		else
			resultState = Integer.parseInt(result[1].toString());

		// The cases match the request codes this class passes to NoticeHttpClient.send.
		switch (resultState) {
			case 1086:
			{
				if (data.optInt("success") != 1) {
					return;
				}
				parseMessages(data, 1);
				// The counter is reset after parseMessages, because that method still needs it for
				// the broadcast or notification.
				pendingCount = 0;
			}
			break;
			
			case 1087:
			{
				if (data.optInt("success") != 1) {
					return;
				}
				parseMessages(data, 3);
				letterNum = 0;
			}
			break;
			
			case 1088:
			{
				if (data.optInt("success") != 1) {
					return;
				}
				parseMessages(data, 2);
				noticeNum = 0;
			}
			break;
			
			case 1089:
			{
				
				if (data.optInt("success") != 1) {
					return;
				}
				// These two counters are overwritten by each reply. pendingCount below is added to
				// instead, and is cleared only after a 1086 reply.
				letterNum = data.optInt("letter_num");
				noticeNum = data.optInt("notice_num");
				Logger.logInfo("NoticeService", "私信个数："+letterNum+"   通知个数："+noticeNum);
				
				JSONObject obj = data.optJSONObject("msg_num");
				int temp = 0;
				// Example: with only the new-fan and comment switches on, fans_num 2, comment_num
				// 3 and addrbook_num 1 add 6 to pendingCount; addrbook_num is counted whatever the
				// settings.
				if (null != obj) {
					
					  if(SettingsPrefs.getNoticeNewFan(this)){
						  temp = obj.optInt("fans_num");
						  pendingCount += temp;
						  Logger.logInfo("NoticeService", "关注个数："+temp);
					  	}
						  
					  if(SettingsPrefs.getNoticeComment(this)){
						  temp = obj.optInt("comment_num");
						  pendingCount += temp;
						  Logger.logInfo("NoticeService", "评论个数："+temp);
					  }
						  
					  if(SettingsPrefs.getNoticeCollect(this)){
						  temp = obj.optInt("favorite_num");
						  pendingCount += temp;
						  Logger.logInfo("NoticeService", "收藏个数："+temp);
					  	}
						  
					  // One switch covers both mentions and forwards.
					  if(SettingsPrefs.isNoticeNewAt(this)){
						  temp = obj.optInt("atme_num");
						  pendingCount += temp;
						  Logger.logInfo("NoticeService", "提到我的个数："+temp);
						  temp = obj.optInt("forward_num");
						  pendingCount += temp;
						  Logger.logInfo("NoticeService", "转发我的个数："+temp);
					  }
					  temp = obj.optInt("addrbook_num");
					  pendingCount += temp;
					  Logger.logInfo("NoticeService", "通讯录好友个数："+temp);
				}
				// Private messages use the list_talk action from last_id 0 rather than
				// requestMessages, but their reply goes through the same 1087 case.
				if (letterNum > 0) {
					String sn = getSn();
					HashMap<String, String> args = new HashMap<String, String>();
					args.put("a", "list_talk");
					args.put("sn", sn);
					args.put("last_id", "0");
					NoticeHttpClient.send(this, "http://www.appserver.example/api/mobile.php?m=message", args, 1087);	
				}
				if (pendingCount > 0) {
					requestMessages(1, 1086);
				}
				if (noticeNum > 0) {
					requestMessages(2, 1088);
				}
			}
			break;
			
			default:
				break;
		}
		
	}
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		Logger.logDebug("NoticeService", "onCreate");
		super.onCreate();
		running = true;
		noticeCount = 0;
		// Set before the thread starts, so notifications can be posted from the first reply.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		noticeCache = new NoticeDataHelper(this);
		// Opened before polling begins because parseMessages writes to it.
		noticeCache.openDatabase();
		
		new Thread(this).start();
	}

	@Override
	public void onDestroy() {
		Logger.logDebug("NoticeService", "onDestroy---------Service is closed ! ");
		super.onDestroy();
		running = false;
		
		if(notificationManager != null){
			notificationManager.cancelAll();
		}
		noticeCount = 0;
		if (noticeCache != null) {
			noticeCache.closeDatabase();
		}
		
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		Logger.logDebug("NoticeService", "onStart");
		super.onStart(intent, startId);
		noticeCount = 0;
	}
	
	@Override
	public void run() {
		while (running) {
			try {
				String sn = getSn();
				HashMap<String, String> args = new HashMap<String, String>();
				args.put("a", "new_num");
				args.put("sn", sn);
				NoticeHttpClient.send(this, "http://www.appserver.example/api/mobile.php?m=message", args, 1089);

				// The sleep follows the send, so the first poll goes out as soon as the service is
				// created.
				Thread.sleep(intervalMillis);
				Logger.logInfo("NoticeService", "------>>service is running......");
			} catch (Exception e) {
				// Failures, including an interrupted sleep, are printed and polling continues
				// while running is true.
				e.printStackTrace();
				continue;
			}
		}
		
	}
}
