/*
 * Copies each tick in a multi-choice notice dialog into one of four boolean flags on
 * SettingActivity by item index 0 to 3, ignoring other indexes. Nothing is persisted here;
 * SettingSaveClickListener saves these flags later.
 */
package com.caltedex.wansha.activity.more;

import android.content.DialogInterface;

final class SettingNoticeChoiceListener implements DialogInterface.OnMultiChoiceClickListener{
	
	final SettingActivity activity;

	SettingNoticeChoiceListener(SettingActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt, boolean paramBoolean) {
		switch (paramInt) {
		case 0:
			activity.firstNoticeFlag = paramBoolean;
			break;
		case 1:
			activity.secondNoticeFlag = paramBoolean;
			break;
		case 2:
			activity.thirdNoticeFlag = paramBoolean;
			break;
		case 3:
			activity.forwardNoticeEnabled = paramBoolean;
			break;
		}
	}
}
