/*
 * Click handler that only closes the host activity's more dialog.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.view.View;

final class DismissMoreListener implements View.OnClickListener {
	final MeetDetailActivity activity;

	DismissMoreListener(MeetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.moreDialog.dismiss();
	}
}
