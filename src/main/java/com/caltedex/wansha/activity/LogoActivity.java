/*
 * Splash screen that prepares local directories, warns when external storage has under 1 MiB free,
 * starts the version service and stops the notice service. On its first resume it sends a download
 * statistic (task 2001) and a one-time device brand report (task 2003), which is skipped once a
 * stored flag records a success. It also restores any saved account into the application for
 * auto-login, then posts message 0 to splashHandler after splashDelayMs. Responses reach onResult,
 * which sets the brand flag and saves the list of bound site ids.
 */
package com.caltedex.wansha.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.d.ChannelConfig;
import com.caltedex.wansha.data.cache.AccountDataHelper;
import com.caltedex.wansha.entity.UserInfo;
import com.caltedex.wansha.service.NoticeService;
import com.caltedex.wansha.service.VersionService;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import java.io.File;
import java.util.HashMap;

import org.app.task2.ResponseListener;
import org.app.task.request.LoadRequest;
import org.app.task.HttpTask;
import org.app.storage.FileStore;
import org.app.util.DeviceInfo;
import org.app.util.FileUtils;
import org.app.util.VersionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class LogoActivity extends BaseActivity implements ResponseListener {

	private final long splashDelayMs = 2200;
	private ViewGroup rootLayout = null;
	/**
	 * Set in onResume to whether a stored account was found.
	 */
	boolean autoLoginFound = false;
	private TextView statusText = null;
	private boolean statsReported;

	@Override
	public final void onResult(Object... values) {
		// Responses that arrive after the screen has started finishing are dropped.
		if (isFinishing())
			return;

		JSONObject json = (JSONObject) values[0];
		if (values[0] == null)
			return;

		// values[1] carries the task id given to startTask, such as 2003 for the brand report; ids
		// without a case here, including 2001, are ignored.
		int taskId = (Integer) values[1];
		switch (taskId) {
		
		case 2003:
			if (json.optInt("success") == 1) {
				// Storing "1" makes onResume skip the brand report on later launches.
				FileStore.putPreference(this, "com.caltedex.wansha.brand", "1");
			}
			break;
		case 2012:
			if (json.optInt("success") == 1) {
				// Collects the site_id of each entry whose is_bind is 1 into a comma list; for
				// example entries (3,1), (7,0), (9,1) give "3,9," and then "3,9". The scan stops
				// at the first entry that is not an object.
				JSONArray arr = json.optJSONArray("list");
				if (arr!=null)
				{
					StringBuilder dataBuilder = new StringBuilder();
					int count = arr.length();
					for (int indx = 0; indx < count; indx++) {
						JSONObject obj = arr.optJSONObject(indx);
						if (obj != null) {
							int siteId = obj.optInt("site_id");
							int isBinding = obj.optInt("is_bind");
							if (isBinding == 1) {
								dataBuilder.append(siteId).append(",");
								Logger.logInfo("LogoActivity", "bind type--------->" +siteId);
							}
						}
						else
						{
							break;
						}
					}
					
					// Drops the trailing comma; an empty builder is left as an empty string.
					if (dataBuilder.length() > 1)
					{
						dataBuilder.deleteCharAt(dataBuilder.length() - 1);
					}
					
					// The list is stored against the current user's token, which is an empty
					// string when no account is loaded.
					SettingsPrefs.setBindPlatforms(this, getUserToken(), dataBuilder.toString());
				}
			}
			break;
		}
	}

	@Override
	public final void onFinish() {
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);

		rootLayout = (ViewGroup) findViewById(R.id.root_layout);
		rootLayout.setBackgroundResource(R.drawable.welcome_logo_bg);
		statusText = (TextView) findViewById(R.id.status_text);

		// Creates the cache, temp, camera, picture, update and draft directories named in
		// Constant.
		FileUtils.createDirectory(Constant.cacheDir);
		FileUtils.createDirectory(Constant.tempDir);
		FileUtils.createDirectory(Constant.cameraDir);
		FileUtils.createDirectory(Constant.mypicDir);
		FileUtils.createDirectory(Constant.updateDir);
		FileUtils.createDirectory(Constant.draftDir);

		Logger.logDebug("LogoActivity", "checkAvailableExternalMemorySize-----begin");
		if (Tools.isExternalStorageMounted()) {
			File file = Environment.getExternalStorageDirectory();

			StatFs localStatFs = new StatFs(file.getPath());
			long blocksize = localStatFs.getBlockSize();
			// Free space is available blocks times block size; for example 200 blocks of 4096
			// bytes is 819200 bytes, below 1048576, so the low-storage toast is shown, and the
			// screen still continues.
			if (localStatFs.getAvailableBlocks() * blocksize < 1024 * 1024) {
				Toast.makeText(this, loadString(R.string.no_enough_storage),
						Toast.LENGTH_SHORT).show();
			}
		}
		Logger.logDebug("LogoActivity", "checkAvailableExternalMemorySize-----end");
		
		WanshaApi.listConnections(this);
		
		app.currentActivity = this;
		// MainTabActivity starts VersionService again only when it is not already running.
		startService(new Intent(this, VersionService.class));
		stopService(new Intent(this, NoticeService.class));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallow all key presses on the splash screen
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// statsReported is set on the first resume, so later resumes do not send the stats or
		// reschedule the delayed splash message again.
		if (!statsReported) {
			statsReported = true;
			int channelId = ChannelConfig.versionCode;
			String deviceId = DeviceInfo.getDeviceId2(this);
			TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// getSubscriberId can return null; the "" + prefix below then sends the text "null" as
			// card_no.
			String phoneNo = telManager.getSubscriberId();
			String version = VersionUtils.getVersionName(this);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("a", "log_download");
			params.put("machine_no", deviceId);
			params.put("card_no", "" + phoneNo);
			params.put("machine_type", "1");
			params.put("channel_id", String.valueOf(channelId));
			params.put("version", version);
			LoadRequest request = new LoadRequest(this, "http://www.tripapp.example/api/mobile.php?m=stat",
					params);
			request.applyDefaultTimeout();
			new HttpTask().startTask(request, 2001);

			Logger.logDebug("LogoActivity", "--------->>>>>>>ChannelID= " + channelId);
			String flg = FileStore.getPreference(this,
					"com.caltedex.wansha.brand");

			Logger.logInfo("LogoActivity", "brand flag=" + flg);

			// The brand report goes out only while the flag is missing, empty or "0"; a successful
			// 2003 response sets it to "1".
			if (flg == null || flg.equals("") || flg.equals("0")) {
				HashMap<String, String> brandParams = new HashMap<String, String>();
				brandParams.put("m", "stat");
				brandParams.put("a", "log_brand");
				brandParams.put("machine_no",
						DeviceInfo.getDeviceId2(this));
				brandParams.put("brand", "" + Build.MANUFACTURER + " "
						+ Build.MODEL);
				brandParams.put("os", "" + Build.VERSION.RELEASE);
				brandParams.put("type", "" + "1");
				LoadRequest r = new LoadRequest(this, "http://www.tripapp.example/api/mobile.php",
						brandParams);
				r.applyDefaultTimeout();
				new HttpTask().startTask(r, 2003);
			}

			Logger.logDebug("LogoActivity", "---->>>getLocalInfo");
			AccountDataHelper helper = new AccountDataHelper(this);
			helper.open();
			String[] localAccount = helper.getCurrentAccount();
			int accountType = helper.getCurrentAccountType();
			// A stored account fills the in-memory user for auto-login; the row's order is uid,
			// username, nickname, password, sn, token, secret.
			if (localAccount == null) {
				Logger.logDebug("LogoActivity", "---can not AutoLogin-->>>");
				autoLoginFound = false;
			} else {
				autoLoginFound = true;
				Logger.logDebug("LogoActivity", "---can AutoLogin-->>>");
				Logger.logDebug("LogoActivity", "---AutoLogin-uid->>>"
						+ localAccount[0]);

				UserInfo localInfo = new UserInfo();
				localInfo.setNickname(localAccount[2]);
				localInfo.setUid(localAccount[0]);
				localInfo.setAccount(localAccount[1]);
				localInfo.setSn(localAccount[3]);
				localInfo.setToken(localAccount[4]);
				// An account type above 0 also loads userId and sessionToken into the application
				// from columns 5 and 6.
				if (accountType > 0) {
					app.userId = localAccount[5];
					app.sessionToken = localAccount[6];
				}
				app.setAccount(localInfo);
			}
			helper.close();
			Message msg = new Message();
			msg.what = 0;
			// Because of the statsReported guard, message 0 is posted only once, 2200 ms after the
			// first resume.
			splashHandler.sendMessageDelayed(msg, splashDelayMs);
		}
	}

	/**
	 * Receives the delayed message 0 posted at the end of the first onResume.
	 */
	Handler splashHandler = new LogoHandler(this);
}
