/*
 * Handles a pick in a single-choice dialog on SettingActivity. It first shows the picked label in
 * the given TextView. Then, by sizeKind, it stores the one-based pick in one of the activity's
 * three option fields and saves it through SettingsPrefs as the home image size (0), the upload
 * image size (1) or the cache days (2). A sizeKind outside 0 to 2 changes only the label.
 */
package com.caltedex.wansha.activity.more;

import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

//More 选择图片尺寸与缓存天数
final class ImageSizeChoiceListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;
	
	private final TextView textView;
	private final int sizeKind;
	
	ImageSizeChoiceListener(SettingActivity activity,TextView textView, int sizeKind){
		this.activity=activity;
		this.textView=textView;
		this.sizeKind=sizeKind;
	}
	
	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		textView.setText(activity.optionLabels[paramInt]);
		switch (sizeKind) {
		case 0:
			// Dialog indexes start at 0 and stored values start at 1, so tapping the second item
			// (index 1) stores 2; the same offset is used in every case.
			activity.firstOptionValue = (1 + paramInt);
			SettingsPrefs.setHomeAttendImgSize(activity,activity.firstOptionValue);
			Logger.logDebug("SettingActivity", "downloadImgSize= "+ activity.firstOptionValue);
			Toast.makeText(activity, activity.loadString(R.string.setting_setimgsize_ok), 0).show();
			break;
		case 1:
			activity.secondOptionValue = (1 + paramInt);
			SettingsPrefs.setUploadImgSize(activity,activity.secondOptionValue);
			Logger.logDebug("SettingActivity", "uploadImgSize= "+ activity.secondOptionValue);
			Toast.makeText(activity, activity.loadString(R.string.setting_setimgsize_ok), 0).show();
			break;
		case 2:
			activity.thirdOptionValue = (1 + paramInt);
			SettingsPrefs.setCacheDays(activity, activity.thirdOptionValue);
			Logger.logDebug("SettingActivity", "cachedaysKind= "+ activity.thirdOptionValue);
			Toast.makeText(activity, activity.loadString(R.string.setting_notice_save), 0).show();
			break;
		}
	}
	
}
