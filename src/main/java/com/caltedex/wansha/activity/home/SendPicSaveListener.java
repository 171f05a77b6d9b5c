/*
 * Dialog button that saves a picture draft. The preview drawable goes through
 * IOUtils.saveDraftPic, and the text is wrapped in a BoundAccount with an empty second value and
 * written to the picture draft file. A toast then confirms and the activity closes.
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;

import com.caltedex.wansha.R;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.entity.BoundAccount;
import com.caltedex.wansha.plugin.IOUtils;

final class SendPicSaveListener implements
		android.content.DialogInterface.OnClickListener {
	final SendPicActivity activity;

	SendPicSaveListener(SendPicActivity sendpicactivity) {
		activity = sendpicactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		IOUtils.saveDraftPic(activity.previewImage
				.getDrawable());
		activity.boundAccount = new BoundAccount(activity.content,
				"");
		IOUtils.writeObject2(Constant.picDraftFile, activity.boundAccount);
		activity.showToast(activity.loadString(R.string.saveDraftSucess));
		activity.finish();
	}
}
