/*
 * Settings screen for notification switches, three option choices and a cache-clear action.
 * onCreate loads the initial values from SettingsPrefs and FileStore keys, and switch changes are
 * written straight back to preferences. All clicks go through onClick by view id; the notice-type
 * and option dialogs hand their changes to separate listener classes that receive this activity.
 * Cache clearing runs on a worker thread that loops while cacheClearRunning is true, clears
 * whenever cancelRequested is false, and posts each outcome to resultHandler; finishCacheClear
 * then sets cancelRequested, so the thread idles until the next clear tap.
 */
package com.caltedex.wansha.activity.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.image.ImageHelper;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;
import org.app.storage.FileStore;
import org.app.util.FileUtils;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
		Runnable {

	/**
	 * Tag for the cache worker's log lines.
	 */
	public final String logTag6 = "SettingActivity";

	// clear cache layout
	private ViewGroup cacheClearLayout = null;// 清楚缓存
	private ViewGroup noticeOptionsLayout = null;// 注意选项

	private ImageButton backButton = null;
	private Button soundSwitchButton = null;
	private Button vibrateSwitchButton = null;
	private Button offlineSwitchButton = null;

	private TextView secondOptionText = null;
	private TextView firstOptionText = null;
	private TextView thirdOptionText = null;

	/**
	 * Option values are 1-based indices into the label arrays built by showOptionValue; 1 selects
	 * the first label.
	 */
	int firstOptionValue = 1;
	int secondOptionValue = 1;
	int thirdOptionValue = 1;

	private boolean soundNoticeEnabled = true;// 声音提醒
	private boolean vibrateNoticeEnabled = true;// 震动提醒
	private boolean offlineNoticeEnabled = true;// 离线提醒
	/**
	 * Loaded from getNoticeNewFan; together with the three flags below it supplies the notice-type
	 * dialog's checked states.
	 */
	boolean forwardNoticeEnabled = true;
	boolean secondNoticeFlag = true;
	boolean thirdNoticeFlag = true;
	boolean firstNoticeFlag = true;

	/**
	 * Shared label array, overwritten on every call to showOptionDialog or showOptionValue.
	 */
	String[] optionLabels = null;

	/**
	 * Created on the first clear tap and kept for the activity's lifetime.
	 */
	private Thread cacheClearThread = null;

	/**
	 * Loop condition of run; set true just before the thread starts and false in onDestroy.
	 */
	private boolean cacheClearRunning = false;

	/**
	 * While true the worker sleeps in one-second steps instead of clearing; onClick sets it false
	 * to request a pass and finishCacheClear sets it true afterwards.
	 */
	boolean cancelRequested = false;

	/**
	 * One listener instance serves every notice-type dialog this screen opens.
	 */
	DialogInterface.OnMultiChoiceClickListener multiChoiceListener = new SettingNoticeChoiceListener(this);

	/**
	 * Receives one message per clearing pass, with msg.obj holding "true" or "false".
	 */
	private Handler resultHandler = new SettingResultHandler(this);

	/**
	 * Called by SettingResultHandler once a pass has reported, to set cancelRequested, which makes
	 * the worker thread idle instead of clearing again.
	 */
	static void finishCacheClear(SettingActivity activity) {
		activity.cancelRequested = true;
	}

	@Override
	public void onBackPressed() {
		// Back first closes the popup if one is open and leaves the screen only when none is
		// showing.
		if (PopupWindowDialog.isShowing()) {
			PopupWindowDialog.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.setting_title_layout_backbutton:
			finish();
			break;

		case R.id.setting_button_soundnotice:
			// Each switch flips its field, redraws the button, then stores "open" or "close" under
			// the same key onCreate reads with isSwitchOpen.
			soundNoticeEnabled = !soundNoticeEnabled;
			setSwitchState(soundSwitchButton, soundNoticeEnabled);
			if (soundNoticeEnabled)
			{
				FileStore.putPreference(this, "com.caltedex.wansha.notice_sound_state", "open");
				Logger.logDebug("SettingActivity", "voice notice state is open");
			}
			else
			{
				FileStore.putPreference(this, "com.caltedex.wansha.notice_sound_state", "close");
				Logger.logDebug("SettingActivity", "voice notice state is close");
			}
			break;

		case R.id.setting_button_vibratenotice:
			vibrateNoticeEnabled = !vibrateNoticeEnabled;
			setSwitchState(vibrateSwitchButton, vibrateNoticeEnabled);
			if (vibrateNoticeEnabled)
			{
				FileStore.putPreference(this, "com.caltedex.wansha.notice_vibrate_state", "open");
				Logger.logDebug("SettingActivity", "vibrate notice state is open");
			}
			else
			{
				FileStore.putPreference(this, "com.caltedex.wansha.notice_vibrate_state", "close");
				Logger.logDebug("SettingActivity", "vibrate notice state is close");
			}
			break;

		case R.id.setting_layout_nocticeoption:
			// Order must match the four labels below: firstNoticeFlag for the first, then second,
			// third, and forwardNoticeEnabled for the fourth.
			boolean[] cummulativeFlag = new boolean[]{ firstNoticeFlag, secondNoticeFlag, thirdNoticeFlag, forwardNoticeEnabled };
			new AlertDialog.Builder(this)
				.setTitle(loadString(R.string.setting_noticeoption_text))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMultiChoiceItems(new String[] {
						loadString(R.string.setting_noticebyat_text),
						loadString(R.string.setting_noticebycomment_text),
						loadString(R.string.setting_noticebycollect_text),
						loadString(R.string.setting_noticebyfollow_text)
					},
					cummulativeFlag,
					multiChoiceListener)
				.setPositiveButton(loadString(R.string.setting_select_text),
					new SettingSaveClickListener(this))
				.show();
			break;

		case R.id.setting_button_offlinenotice:
			offlineNoticeEnabled = !offlineNoticeEnabled;
			setSwitchState(offlineSwitchButton, offlineNoticeEnabled);
			if (offlineNoticeEnabled) {
				FileStore.putPreference(this, "com.caltedex.wansha.offline_notice_state", "open");
				Logger.logDebug("SettingActivity", "offline notice state is open");
			} else {
				FileStore.putPreference(this, "com.caltedex.wansha.offline_notice_state", "close");
				Logger.logDebug("SettingActivity", "offline notice state is close");
			}
			break;

		case R.id.setting_layout_first_option:
			// The index 0, 1 or 2 picks the label set in showOptionDialog and is passed on to
			// ImageSizeChoiceListener with the row's TextView.
			showOptionDialog(0, firstOptionText);
			break;

		case R.id.setting_layout_second_option:
			showOptionDialog(1, secondOptionText);
			break;

		case R.id.setting_layout_third_option:
			showOptionDialog(2, thirdOptionText);
			break;

		case R.id.setting_layout_clearcache:
			// Ignored while a popup is showing, so repeated taps during a pass do not request
			// another one.
			if (!PopupWindowDialog.isShowing()) {
				PopupWindowDialog.showPopupLayout(R.layout.setting_activity, this);
				// The in-memory image cache is emptied on the calling thread before the file work
				// is requested.
				if (ImageHelper.cache != null) {
					ImageHelper.cache.clear();
				}

				if (cacheClearThread == null)
				{
					cacheClearThread = new Thread(this);
				}

				// A worker that is still looping is left running; resetting cancelRequested below
				// is what makes it clear again.
				if (!cacheClearThread.isAlive())
				{
					cacheClearRunning = true;
					cacheClearThread.start();
				}

				// Set false so the worker, whether just started or idling, runs a clearing pass at
				// its next check.
				cancelRequested = false;
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);

		backButton = (ImageButton) findViewById(R.id.setting_title_layout_backbutton);
		soundSwitchButton = (Button) findViewById(R.id.setting_button_soundnotice);
		vibrateSwitchButton = (Button) findViewById(R.id.setting_button_vibratenotice);
		noticeOptionsLayout = (ViewGroup) findViewById(R.id.setting_layout_nocticeoption);
		offlineSwitchButton = (Button) findViewById(R.id.setting_button_offlinenotice);
		cacheClearLayout = (ViewGroup) findViewById(R.id.setting_layout_clearcache);
		firstOptionText = (TextView) findViewById(R.id.setting_first_option_text);
		secondOptionText = (TextView) findViewById(R.id.setting_second_option_text);
		thirdOptionText = (TextView) findViewById(R.id.setting_third_option_text);

		backButton.setOnClickListener(this);
		soundSwitchButton.setOnClickListener(this);
		vibrateSwitchButton.setOnClickListener(this);
		noticeOptionsLayout.setOnClickListener(this);
		offlineSwitchButton.setOnClickListener(this);
		cacheClearLayout.setOnClickListener(this);

		// 从sharedPrefrences取上次选中的值
		firstOptionValue = SettingsPrefs.getHomeAttendImgSize(this);
		secondOptionValue = SettingsPrefs.getUploadImgSize(this);
		thirdOptionValue = SettingsPrefs.getCacheDays(this);
		soundNoticeEnabled = SettingsPrefs.isSwitchOpen(this, "com.caltedex.wansha.notice_sound_state");
		vibrateNoticeEnabled = SettingsPrefs.isSwitchOpen(this, "com.caltedex.wansha.notice_vibrate_state");
		offlineNoticeEnabled = SettingsPrefs.isSwitchOpen(this, "com.caltedex.wansha.offline_notice_state");
		forwardNoticeEnabled = SettingsPrefs.getNoticeNewFan(this);
		firstNoticeFlag = SettingsPrefs.isNoticeNewAt(this);
		secondNoticeFlag = SettingsPrefs.getNoticeComment(this);
		thirdNoticeFlag = SettingsPrefs.getNoticeCollect(this);

		// Buttons are drawn only after the fields are loaded, so they show the stored states.
		setSwitchState(soundSwitchButton, soundNoticeEnabled);
		setSwitchState(vibrateSwitchButton, vibrateNoticeEnabled);
		setSwitchState(offlineSwitchButton, offlineNoticeEnabled);

		showOptionValue(0, firstOptionText);
		showOptionValue(1, secondOptionText);
		showOptionValue(2, thirdOptionText);

		// bind items click listener
		((ViewGroup) findViewById(R.id.setting_layout_first_option)).setOnClickListener(this);
		((ViewGroup) findViewById(R.id.setting_layout_second_option)).setOnClickListener(this);
		((ViewGroup) findViewById(R.id.setting_layout_third_option)).setOnClickListener(this);
	}

	/**
	 * 选择选项时所弹出的窗口
	 * 
	 * @param flag
	 * @param textView
	 */
	private void showOptionDialog(final int flag, final TextView textView) {

		// A flag outside 0 to 2 leaves optionLabels as it was from the previous call.
		switch (flag) {

		case 0:
			optionLabels = new String[] { loadString(R.string.setting_showpic),
					loadString(R.string.setting_hidepic) };
			break;

		case 1:
			optionLabels = new String[] {
					loadString(R.string.setting_sizenormal),
					loadString(R.string.setting_sizemin) };
			break;

		case 2:
			optionLabels = new String[] { loadString(R.string.setting_1week_text),
					loadString(R.string.setting_1month_text),
					loadString(R.string.setting_3month_text) };
			break;
		}

		// The listener receives the TextView and flag along with the tapped label's position.
		AlertDialog alertDlg = new AlertDialog.Builder(SettingActivity.this)
				.setItems(optionLabels,
						new ImageSizeChoiceListener(this, textView, flag))
				.create();

		alertDlg.show();
		// Applied after show; a tap outside closes the dialog without a choice.
		alertDlg.setCanceledOnTouchOutside(true);
	}

	/**
	 * Setting the switch button image to open or close in accordance with it's
	 * state
	 * 
	 * @param switchBtn
	 * @param isOpen
	 */
	private static void setSwitchState(Button switchBtn, boolean isOpen 
	)
	{
		// True maps to the switch_close drawable and false to switch_open.
		if (isOpen)
		{
			switchBtn.setBackgroundResource(R.drawable.switch_close);
		}
		else
		{
			switchBtn.setBackgroundResource(R.drawable.switch_open);
		}
	}

	/**
	 * Loading options setting value
	 * 
	 * @param which
	 *            (which one option)
	 * @param tv
	 */
	private void showOptionValue(int which, TextView tv) {
		// Example: secondOptionValue 2 shows the second size label, at array index 1.
		switch (which) {
		case 0:
			optionLabels = new String[] { loadString(R.string.setting_showpic),
					loadString(R.string.setting_hidepic) };
			tv.setText(optionLabels[firstOptionValue - 1]);
			break;

		case 1:
			optionLabels = new String[] {
					loadString(R.string.setting_sizenormal),
					loadString(R.string.setting_sizemin) };
			tv.setText(optionLabels[secondOptionValue - 1]);
			break;

		case 2:
			optionLabels = new String[] { loadString(R.string.setting_1week_text),
					loadString(R.string.setting_1month_text),
					loadString(R.string.setting_3month_text) };
			tv.setText(optionLabels[thirdOptionValue - 1]);
			break;
		}
	}

	@Override
	public void run() {
		Logger.logDebug(logTag6, "---->>> Begin to clear cache......");
		// Runs until onDestroy clears cacheClearRunning, alternating between idle sleeps and
		// clearing passes.
		while (cacheClearRunning) {

			// Idle state: checks again every second without clearing anything.
			if (cancelRequested) 
			{
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			} else {
				boolean result = false;

				// Up to three attempts; each clears the external cache and then the internal one,
				// and a true result ends the retries.
				int count = 0;

				while (count < 3)
				{
					// 先清楚SDCard
					if (Tools.isExternalStorageMounted()) {
						Logger.logDebug(logTag6, "---->>> Clear SDCard cache ......");
						File sdcardCache = new File(Constant.cacheDir);
						if (sdcardCache.exists())
						{
							// The directory is deleted and then recreated empty, so the cache path
							// exists again after clearing.
							result = FileUtils.deleteFile(sdcardCache);
							FileUtils.createDirectory(Constant.cacheDir);
						} else
						{
							// no SDCard cache directory: stop here
							result = true;
							// This break leaves the retry loop, so the internal cache is not
							// cleared in this pass.
							break;
						}
					} else
					{
						// do nothing
						result = true;
					}

					Logger.logDebug(logTag6, "---->>> Clear ROM cache ......");
					
					// 再清除ROM中的缓存
					File[] subFile = this.getCacheDir().listFiles();

					// listFiles returns null when the directory cannot be listed; that case counts
					// as success.
					if (subFile == null)
					{
						Logger.logInfo(logTag6, "---->>> There is no file in ROM cache");
						result = true;
					} else
					{
						int length = subFile.length;
						Logger.logInfo(logTag6, "---->>> There are " + length + " files in ROM cache");
						// result keeps the outcome of the last file deleted; with zero files it
						// keeps the value from the external step.
						for (int i = 0; i < length; i++)// 循环分别删除本地目录的文件
						{
							result = FileUtils.deleteFileTree(subFile[i]);
						}
					}

					// Example: a first attempt giving false and a second giving true ends with
					// count 1 and result true; three false attempts end with result false.
					if (result) {
						break;
					} else {
						count++;
					}
				}

				// One message per pass, carrying the result as the string "true" or "false", sent
				// whether or not clearing succeeded.
				Message msg = resultHandler.obtainMessage();
				msg.obj = String.valueOf(result);
				resultHandler.sendMessage(msg);
				// If cancelRequested is still false after this pause, another pass runs.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Ends the worker loop once its current sleep or pass returns.
		cacheClearRunning = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes any open popup once the screen is no longer visible.
		PopupWindowDialog.dismiss();
	}

}
