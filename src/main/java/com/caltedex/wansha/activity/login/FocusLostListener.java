/*
 * Runs the login activity's input validation each time the watched field loses focus; gaining
 * focus does nothing.
 */
package com.caltedex.wansha.activity.login;

import android.view.View;

final class FocusLostListener implements View.OnFocusChangeListener {

	final LoginActivity activity;

	FocusLostListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			activity.validateInput();
		}
	}

}
