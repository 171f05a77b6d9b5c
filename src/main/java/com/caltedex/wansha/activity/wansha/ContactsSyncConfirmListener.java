/*
 * When sync is confirmed, closes the dialog, shows upload progress and reads the phone contacts
 * synchronously on the calling thread.
 */
package com.caltedex.wansha.activity.wansha;

import android.content.DialogInterface;
import android.widget.Toast;

final class ContactsSyncConfirmListener implements
		DialogInterface.OnClickListener {
	final ContactsActivity activity;

	ContactsSyncConfirmListener(ContactsActivity activity) {
		this.activity = activity;
	}

	// implements DialogInterface.OnClickListener
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.showUploadProgress();
		this.activity.pendingList = this.activity
				.loadPhoneContacts();
		// A non-empty list is prepared and then uploaded with "update", the same steps as
		// ContactLoadTask's upload mode. A null or empty list hides the progress and shows a short
		// toast.
		if (this.activity.pendingList != null && this.activity.pendingList.size() > 0) {
			this.activity.prepareContactList();
			this.activity.uploadContacts(
					this.activity.pendingList, "update");
		} else {
			this.activity.dismissUploadProgress();
			Toast.makeText(this.activity, "\u76EE\u524D\u6CA1\u6709\u9700\u8981\u540C\u6B65\u7684\u8054\u7CFB\u4EBA", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
