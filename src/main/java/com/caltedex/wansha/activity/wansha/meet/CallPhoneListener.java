/*
 * Opens the dialer with the detail's phone number, if there is one, and closes the more dialog.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CallPhoneListener implements View.OnClickListener {
	final MeetDetailActivity activity;

	CallPhoneListener(MeetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A null detail, null number or empty number starts no dial, but the dialog is still
		// dismissed.
		if (activity.detail != null && activity.detail.phone != null
				&& !activity.detail.phone.equals("")) {
			Uri uri = Uri.parse("tel:" + activity.detail.phone);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			activity.startActivity(intent);
		}
		activity.moreDialog.dismiss();
	}
}
