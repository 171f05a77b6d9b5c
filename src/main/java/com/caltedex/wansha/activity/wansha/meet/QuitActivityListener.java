/*
 * Confirm handler for leaving an activity. It closes the dialog, shows a waiting popup and sends
 * the quit request.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.DialogInterface;

import com.caltedex.wansha.R;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.util.Logger;

final class QuitActivityListener implements DialogInterface.OnClickListener {
	final MeetDetailActivity activity;

	QuitActivityListener(MeetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Logger.logDebug("MeetDetailActivity", "发送退出活动请求");
		PopupWindowDialog.showPopupLayout(R.layout.activity_waiting,activity);
		// activityId is parsed to an int here, so a non-numeric id throws NumberFormatException
		// after the popup is already showing.
		WanshaApi.quitActivity(activity, Integer.parseInt(activity.activityId));
	}
}
