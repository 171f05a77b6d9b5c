/*
 * Click handler that only closes the filter dialog and leaves the fragment's filter indexes as
 * they are.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.view.View;

final class ConfirmFilterListener implements View.OnClickListener {
	
	ConfirmFilterListener(MeetSearchFragment context) {
		activity = context;
	}

	final MeetSearchFragment activity;
	
	@Override
	public final void onClick(View v) {
		MeetSearchFragment.dismissFilterDialog(activity);
	}

}
