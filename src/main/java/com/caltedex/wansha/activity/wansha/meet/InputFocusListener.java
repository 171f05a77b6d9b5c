/*
 * Runs the activity's input validation each time a watched field loses focus. Gaining focus does
 * nothing.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.view.View;

final class InputFocusListener implements View.OnFocusChangeListener {
	final MeetDetailActivity activity;

	InputFocusListener(MeetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus)
		{
			activity.validateInput();
		}
	}
}
