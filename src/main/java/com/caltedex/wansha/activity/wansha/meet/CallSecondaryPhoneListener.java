/*
 * Opens the dialer with the detail's secondaryPhone and then closes the activity's more dialog.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CallSecondaryPhoneListener implements View.OnClickListener {
	final MeetDetailActivity activity;

	CallSecondaryPhoneListener(MeetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// With no detail, or a null or empty secondary number, nothing is dialed. The more dialog
		// closes either way, and ACTION_DIAL only fills in the dialer.
		if (activity.detail != null && activity.detail.secondaryPhone != null
				&& !activity.detail.secondaryPhone.equals("")) {
			Uri uri = Uri.parse("tel:" + activity.detail.secondaryPhone);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			activity.startActivity(intent);
		}
		activity.moreDialog.dismiss();
	}
}
