/*
 * Drives the contact upload progress dialog from messages whose arg1 holds a progress count.
 */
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
		// An arg1 of 0 cancels the dialog. When arg1 reaches the maximum, the handler asks for
		// progress + 1, and an arg1 of maximum + 1 closes the dialog. For example, with a maximum
		// of 20, arg1 20 sends 21, and a later arg1 21 dismisses it.
		if (msg.arg1 == 0) {
			if (this.activity.progressDlg != null)
				this.activity.progressDlg.cancel();
		} else {
			this.activity.progressDlg.setProgress(msg.arg1);
			if (msg.arg1 == this.activity.progressDlg.getMax())
				this.activity.sendUploadCount(
						this.activity.progressDlg.getProgress() + 1);
			if (msg.arg1 == 1 + this.activity.progressDlg.getMax()) {
				this.activity.dismissUploadProgress();
				this.activity.progressDlg.cancel();
			}
		}
	}
}
