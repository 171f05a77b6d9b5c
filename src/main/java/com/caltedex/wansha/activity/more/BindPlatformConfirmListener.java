package com.caltedex.wansha.activity.more;

import android.content.DialogInterface;

import com.caltedex.wansha.api.WanshaApi;

/**
 * Confirms unbinding: shows the progress popup, then cancels the binding of pendingSiteId and keeps
 * the task handle in bindTask.
 */
final class BindPlatformConfirmListener implements
		DialogInterface.OnClickListener {
	final BindOtherPlatformActivity activity;

	BindPlatformConfirmListener(BindOtherPlatformActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {

		BindOtherPlatformActivity.showProgress(activity);

		activity.bindTask = WanshaApi.connectCancel(activity, activity.pendingSiteId);
	}
}
