/*
 * Loads the phone's contacts on a background thread, then either displays them or uploads them,
 * depending on showDialog. With the flag set, it shows a loading popup and then installs a new
 * adapter over contactList. Without it, it shows the upload progress dialog and passes the loaded
 * list to prepareContactList and uploadContacts with "update". In both modes a null or empty
 * result only dismisses the UI and shows a short toast.
 */
package com.caltedex.wansha.activity.wansha;

import android.os.AsyncTask;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.util.Logger;

import java.util.List;

final class ContactLoadTask extends AsyncTask {
	final ContactsActivity activity;
	private boolean showDialog;

	public ContactLoadTask(ContactsActivity activity, boolean showDialog) {
		this.showDialog = true;
		this.activity = activity;
		this.showDialog = showDialog;
	}

	// overrides AsyncTask
	protected final Object doInBackground(Object tmp[]) {
		return this.activity.loadPhoneContacts();
	}

	// overrides AsyncTask
	protected final void onPostExecute(Object list) {
		if (showDialog) {// 展示整个联系人
			List lists = (List) list;
			if (lists == null || lists.size() == 0) {
				PopupWindowDialog.dismiss();
				Toast.makeText(this.activity, "\u76EE\u524D\u6CA1\u6709\u8054\u7CFB\u4EBA", Toast.LENGTH_SHORT)
						.show();
			} else {
				this.activity.pendingList = lists;
				// contactList is replaced only while it is still empty. A list already on screen
				// stays, and the new adapter is built over it.
				if (this.activity.contactList.size() == 0) {
					this.activity.contactList = this.activity.pendingList;
					Logger.logDebug("ContactsActivity", (new StringBuilder())
							.append("contactList size--------")
							.append(this.activity.contactList.size()).toString());
				}
				this.activity.adapter = new ContactListAdapter(this.activity,
						this.activity, this.activity.contactList);
				this.activity.lstvContacts.setAdapterWithTime(this.activity.adapter);
				PopupWindowDialog.dismiss();
			}
		} else {
			List lists = (List) list;
			if (lists == null || lists.size() == 0) {
				this.activity.dismissUploadProgress();
				Toast.makeText(this.activity, "\u76EE\u524D\u6CA1\u6709\u9700\u8981\u540C\u6B65\u7684\u8054\u7CFB\u4EBA", Toast.LENGTH_SHORT)
						.show();
			} else if (this.activity.progressDlg.isShowing()) {
				this.activity.pendingList = lists;
				if (this.activity.pendingList != null
						&& this.activity.pendingList.size() > 0) {
					this.activity.prepareContactList();
					this.activity.uploadContacts(
							this.activity.pendingList, "update");
				}
			}
		}
	}

	// overrides AsyncTask
	protected final void onPreExecute() {
		if (showDialog) {
			this.activity.getString(0x7f09005e);
			PopupWindowDialog.showPopup(R.layout.loading2, this.activity);
		} else {
			this.activity.showUploadProgress();
		}
	}
}
