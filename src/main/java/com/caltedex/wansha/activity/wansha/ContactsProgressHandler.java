package com.caltedex.wansha.activity.wansha;

import android.os.Handler;
import android.os.Message;

import com.caltedex.wansha.util.Logger;

final class ContactsProgressHandler extends Handler {
	final ContactsActivity activity;

	ContactsProgressHandler(ContactsActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		Logger.logDebug("ContactsActivity", (new StringBuilder()).append(
				"receive msg arg1---->").append(msg.arg1).toString());
		// arg1 0 closes the dialog. Otherwise arg1 is progress: at max, max+1 is reported as the
		// upload count; max+1 finishes and closes. With max 10, 10 reports 11 and 11 finishes.
		if (msg.arg1 == 0) {
			if (this.activity.progressDialog != null)
				this.activity.progressDialog.cancel();
		} else {
			this.activity.progressDialog.setProgress(msg.arg1);
			if (msg.arg1 == this.activity.progressDialog.getMax())
				ContactsActivity.sendUploadCount(this.activity,
						this.activity.progressDialog.getProgress() + 1);
			if (msg.arg1 == 1 + this.activity.progressDialog.getMax()) {
				ContactsActivity.onUploadFinished(this.activity);
				this.activity.progressDialog.cancel();
			}
		}
	}
}
