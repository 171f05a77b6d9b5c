/*
 * Publishes a multi-photo article. onStart saves the title and content as a draft, shows an upload
 * notification and uploads the photos one at a time. publishContent then merges the segment texts
 * and the photo results into one body and sends it. uploadPhoto walks photoPaths by photoIndex and
 * records an empty entry in textParts for each missing file. UploadPhotoTask, UploadTask and
 * UploadProgressHandler are each given this service instance. Static members let other code ask
 * whether an upload is running and stop it.
 */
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
	/**
	 * One entry per checked segment, in photo order; publishContent consumes the entries in that
	 * order.
	 */
	ArrayList textParts = new ArrayList();

	ArrayList photoPaths = new ArrayList();

	private static UploadMultiPhotoService instance = null;

	NotificationManager notificationManager;
	Notification notification;

	String sessionSn;

	private WanshaApplication app = null;

	/**
	 * Position in photoPaths of the photo now being uploaded.
	 */
	int photoIndex = 0;
	int failCount = 0;

	private ArrayList contentItems = new ArrayList();

	File currentFile = null;

	String title = null;

	Handler handler = null;

	private boolean started = false;

	
	
	/**
	 * Does nothing if no instance has been created.
	 */
	public static void stopUpload(){
		if(instance != null)
		{
			instance.stopSelf();
		}
	}

	public IBinder onBind(Intent intent)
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
		// Read once at creation; without an account, the uploads and the publish request carry an
		// empty sn.
		sessionSn = ((app != null) && (app.getAccount() != null) ? app.getAccount().getSn() : "");

		this.handler = new UploadProgressHandler(this);
	}

	public void onDestroy()
	{
		uploading = false;
		super.onDestroy();
	}

	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return super.onStartCommand(intent, flags, startId);
	}

	public void onStart(Intent intent, int startId)
	{
		if(intent != null)
		{
			// Only the first start command reads the intent; later ones go to super without
			// restarting the upload.
			if(!this.started)
			{
				this.started = true;

				this.photoPaths = ((ArrayList)intent.getSerializableExtra("photo_list"));
				this.contentItems = ((ArrayList)intent.getSerializableExtra("all_content"));
				this.title = intent.getStringExtra("title");

				DraftData draft = new DraftData(this.title, this.contentItems);
				// The draft is written before any upload starts, so a copy is on disk before the
				// network work begins.
				IOUtils.writeObject2(Constant.multiDraftFile, draft);

				notificationManager = ((NotificationManager)getSystemService("notification"));

				notification = new Notification();
				notification.when = System.currentTimeMillis();
				notification.icon = R.drawable.app_logo;
				notification.tickerText = getString(R.string.msg_draft_saved);
				notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 134217728);

				notification.contentView = new RemoteViews(getPackageName(), R.layout.notification_upload_photo);
				// Id 111 is the upload notification, drawn with the custom
				// notification_upload_photo layout.
				notificationManager.notify(111, this.notification);


				uploading = true;

				this.photoIndex = 0;
				// With no photos the article is published right away.
				if (this.photoPaths.size() > 0) {
					this.uploadPhoto((String)this.photoPaths.get(this.photoIndex));
				} else
					publishContent();
			}

			super.onStart(intent, startId);
		}
	}

	final void uploadPhoto(String path)
	{
		// A null or empty path does nothing: photoIndex is not advanced and nothing is published.
		if((path != null) && (!path.equals("")))
		{
			File file = new File(path);
			if(!file.exists())
			{
				Logger.logInfo("Reader", "readFromSDCard File not found!");
				file = null;
			}
			this.currentFile = file;
			if(this.currentFile != null)
				uploadImage(this.sessionSn, "photo", this.currentFile);
			else
			{
				// The empty placeholder keeps textParts aligned with photoPaths, so later photos
				// still match their own segments; consecutive missing files are skipped by
				// recursion, one level per file.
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

		// Example: segments [text "A", checked, checked] with textParts ["p1", "p2"] give
		// "A\np1\n\np2". Two newlines go between consecutive checked segments and one goes
		// everywhere else.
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
				// If textParts runs short, a checked segment adds nothing, although its separator
				// has already been written.
				if (counter < partList.size()) {
					buffer.append((String)partList.get(counter));
					counter++;
				}
			}
		}

		this.articleContent = buffer.toString();
		publishArticle(this.sessionSn, this.title, this.articleContent, "");
	}

	public final UploadTask publishArticle(String sn, String title, String content, String tags)
	{
		HashMap params = new HashMap();
		params.put("a", "publish_article");
		params.put("sn", sn);
		params.put("articleTitle", title);
		params.put("articleContent", content);
		Log.i("UploadMultiPhotoServic", "content" + content);
		params.put("articleTags", tags);
		params.put("articleFr", "0");
		params.put("refresh", "1");
		params.put("by", "1");
		// outersync is stored with a null value, which HashMap accepts.
		params.put("outersync", null);

		LoadRequest request = new LoadRequest("http://www.appserver.example/api/mobile.php?m=feed", params);
		request.applyDefaultTimeout();

		return new UploadTask(this).start(request);
	}

	public final UploadPhotoTask uploadImage(String sn, String type, File file)
	{
		HashMap params = new HashMap();
		params.put("by", "mobile");
		params.put("type", type);
		params.put("sn", sn);
		LoadRequest request = new LoadRequest("http://www.appserver.example/upload.php", params);
		request.applyDefaultTimeout();
		return new UploadPhotoTask(this).start(request, file);
	}

	protected final void showRetryDialog()
	{
		// The dialog is attached to the application's current activity, because a service has no
		// window of its own.
		AlertDialog.Builder builder = new AlertDialog.Builder(WanshaApplication.instance.currentActivity);
		builder.setTitle("提示");
		builder.setMessage("游记发送失败");
		builder.setPositiveButton("重新发送", new RetryUploadListener(this));
		builder.setNegativeButton("存为草稿", new CancelUploadListener(this));
		builder.create().show();
	}

	protected final void showToast(String text)
	{
		// Shows nothing for null or empty text.
		if((text != null) && ((text == null) || (!text.equals(""))))
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
