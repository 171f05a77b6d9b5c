/*
 * When a dialog button wired to this listener is pressed, it saves the four notice flags that
 * SettingNoticeChoiceListener collected on SettingActivity, logs each one, shows a saved toast and
 * dismisses the dialog. The button index is not checked, so any button using this listener saves.
 */
package com.caltedex.wansha.activity.more;

import android.content.DialogInterface;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;
import org.app.storage.FileStore;

final class SettingSaveClickListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	SettingSaveClickListener(SettingActivity activity) {
		this.activity=activity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		
		// The first flag is written directly to FileStore under its own key as the text "true" or
		// "false". The other three are saved through SettingsPrefs setters.
		FileStore.putPreference(activity, "com.caltedex.wansha.notice_new_at", String.valueOf(Boolean.valueOf(activity.firstNoticeFlag)));
		SettingsPrefs.setNoticeComment(activity,Boolean.valueOf(activity.secondNoticeFlag));
		SettingsPrefs.setNoticeCollect(activity,Boolean.valueOf(activity.thirdNoticeFlag));
		SettingsPrefs.setNoticeNewFan(activity,Boolean.valueOf(activity.forwardNoticeEnabled));
		
		Logger.logDebug("SettingActivity", "-->>state:  [new at:" + activity.firstNoticeFlag + "]");
		Logger.logDebug("SettingActivity", "-->>state:  [new comment:" + activity.secondNoticeFlag + "]");
		Logger.logDebug("SettingActivity", "-->>state:  [new collect:"+ activity.thirdNoticeFlag + "]");
		Logger.logDebug("SettingActivity", "-->>state:  [new fans:" + activity.forwardNoticeEnabled + "]");
		Toast.makeText(activity, activity.loadString(R.string.setting_notice_save), 0).show();
		paramDialogInterface.dismiss();
	}
	
	
}
