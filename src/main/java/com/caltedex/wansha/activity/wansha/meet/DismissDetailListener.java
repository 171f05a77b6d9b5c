/*
 * Click handler that only closes the host activity's detail dialog.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.view.View;

final class DismissDetailListener implements View.OnClickListener {
	final MeetDetailActivity activity;

	DismissDetailListener(MeetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.detailDialog.dismiss();
	}
}
