package com.caltedex.wansha.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.entity.ArticleSegment;
import com.caltedex.wansha.entity.DraftData;
import com.caltedex.wansha.plugin.IOUtils;
import com.caltedex.wansha.util.Logger;

import org.app.task.request.LoadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class UploadMultiPhotoService extends Service{
	public static boolean finished = false;
	static boolean uploading = false;
	String articleContent;
	public int sendCount = 0;
	ArrayList textParts = new ArrayList();

	ArrayList photoPaths = new ArrayList();

	private static UploadMultiPhotoService instance = null;

	NotificationManager notificationManager;
	Notification notification;

	String sessionSn;

	private WanshaApplication app = null;

	int photoIndex = 0;
	int failCount = 0;

	private ArrayList contentItems = new ArrayList();

	File currentFile = null;

	String title = null;

	Handler handler = null;

	private boolean started = false;

	
	
	public static void stopUpload(){
		if(instance != null)
		{
			instance.stopSelf();
		}
	}

	public IBinder onBind(Intent paramIntent)
	{
		return null;
	}

	public void onCreate()
	{
		super.onCreate();
		instance = this;
		finished = false;
		uploading = false;
		app = WanshaApplication.instance;
		sessionSn = ((app != null) && (app.getAccount() != null) ? app.getAccount().getSn() : "");

		this.handler = new UploadProgressHandler(this);
	}

	public void onDestroy()
	{
		uploading = false;
		super.onDestroy();
	}

	public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
	{
		return super.onStartCommand(paramIntent, paramInt1, paramInt2);
	}

	public void onStart(Intent paramIntent, int paramInt)
	{
		if(paramIntent != null)
		{
			if(!this.started)
			{
				this.started = true;

				this.photoPaths = ((ArrayList)paramIntent.getSerializableExtra("photo_list"));
				this.contentItems = ((ArrayList)paramIntent.getSerializableExtra("all_content"));
				this.title = paramIntent.getStringExtra("title");

				DraftData draft = new DraftData(this.title, this.contentItems);
				IOUtils.writeObject2(Constant.multiDraftFile, draft);

				notificationManager = ((NotificationManager)getSystemService("notification"));

				notification = new Notification();
				notification.when = System.currentTimeMillis();
				notification.icon = R.drawable.app_logo;
				notification.tickerText = getString(R.string.msg_draft_saved);
				notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 134217728);

				notification.contentView = new RemoteViews(getPackageName(), R.layout.notification_upload_photo);
				notificationManager.notify(111, this.notification);


				uploading = true;

				this.photoIndex = 0;
				if (this.photoPaths.size() > 0) {
					this.uploadPhoto((String)this.photoPaths.get(this.photoIndex));
				} else
					publishContent();
			}

			super.onStart(paramIntent, paramInt);
		}
	}

	final void uploadPhoto(String paramString)
	{
		if((paramString != null) && (!paramString.equals("")))
		{
			File localFile = new File(paramString);
			if(!localFile.exists())
			{
				Logger.logInfo("Reader", "readFromSDCard File not found!");
				localFile = null;
			}
			this.currentFile = localFile;
			if(this.currentFile != null)
				uploadImage(this.sessionSn, "photo", this.currentFile);
			else
			{
				this.textParts.add("");
				this.photoIndex++;
				if (this.photoIndex < this.photoPaths.size())
					uploadPhoto((String)this.photoPaths.get(this.photoIndex));
				else
					publishContent();
			}
		}
	}

	public static boolean isRunning()
	{
		return uploading;
	}

	final void publishContent()
	{
		ArrayList content = this.contentItems;
		ArrayList partList = this.textParts;

		StringBuffer buffer = new StringBuffer();

		int counter = 0;
		int size = content.size();

		for (int i = 0; i < size; i++) {
			if (i > 0) {
				if ((((ArticleSegment)content.get(i - 1)).checked) && (((ArticleSegment)content.get(i)).checked))
					buffer.append("\n\n");
				else {
					buffer.append("\n");
				}
			}

			if (!((ArticleSegment)content.get(i)).checked) {
				buffer.append(((ArticleSegment)content.get(i)).text);
			} else {
				if (counter < partList.size()) {
					buffer.append((String)partList.get(counter));
					counter++;
				}
			}
		}

		this.articleContent = buffer.toString();
		publishArticle(this.sessionSn, this.title, this.articleContent, "");
	}

	public final UploadTask publishArticle(String paramString1, String paramString2, String paramString3, String paramString4)
	{
		HashMap localHashMap = new HashMap();
		localHashMap.put("a", "publish_article");
		localHashMap.put("sn", paramString1);
		localHashMap.put("articleTitle", paramString2);
		localHashMap.put("articleContent", paramString3);
		Log.i("UploadMultiPhotoServic", "content" + paramString3);
		localHashMap.put("articleTags", paramString4);
		localHashMap.put("articleFr", "0");
		localHashMap.put("refresh", "1");
		localHashMap.put("by", "1");
		localHashMap.put("outersync", null);

		LoadRequest request = new LoadRequest("http://www.appserver.example/api/mobile.php?m=feed", localHashMap);
		request.applyDefaultTimeout();

		return new UploadTask(this).start(request);
	}

	public final UploadPhotoTask uploadImage(String paramString1, String paramString2, File paramFile)
	{
		HashMap localHashMap = new HashMap();
		localHashMap.put("by", "mobile");
		localHashMap.put("type", paramString2);
		localHashMap.put("sn", paramString1);
		LoadRequest request = new LoadRequest("http://www.appserver.example/upload.php", localHashMap);
		request.applyDefaultTimeout();
		return new UploadPhotoTask(this).start(request, paramFile);
	}

	protected final void showRetryDialog()
	{
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(WanshaApplication.instance.currentActivity);
		localBuilder.setTitle("提示");
		localBuilder.setMessage("游记发送失败");
		localBuilder.setPositiveButton("重新发送", new RetryUploadListener(this));
		localBuilder.setNegativeButton("存为草稿", new CancelUploadListener(this));
		localBuilder.create().show();
	}

	protected final void showToast(String paramString)
	{
		if((paramString != null) && ((paramString == null) || (!paramString.equals(""))))
			Toast.makeText(this, paramString, Toast.LENGTH_SHORT).show();
	}
}
