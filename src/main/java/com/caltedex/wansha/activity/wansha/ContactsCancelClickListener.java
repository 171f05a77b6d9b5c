/*
 * When the upload dialog is cancelled, removes queued handler messages with what 0 and cancels the
 * upload tasks. If any contact was already uploaded, it also resets the sync state and reloads
 * page 1 of the phone list.
 */
package com.caltedex.wansha.activity.wansha;

import android.content.DialogInterface;

import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.util.Logger;

final class ContactsCancelClickListener implements
		DialogInterface.OnClickListener {
	final ContactsActivity activity;

	ContactsCancelClickListener(ContactsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.handler.removeMessages(0);
		ContactsActivity.cancelUploadTasks(this.activity);
		if (this.activity.uploadedCount > 0) {
			ContactsActivity.resetSyncState(this.activity);
			this.activity.refreshing = false;
			WanshaApi.loadPhoneList(this.activity, 1);
			Logger.logInfo("ContactsActivity",
					"取消后，正在获取第一页联系人");
		}
	}
}
