/*
 * Runs the register activity's checkPassword when the attached field loses focus; gaining focus
 * does nothing.
 */
package com.caltedex.wansha.activity.login;

import android.view.View;

final class SecondFieldFocusListener implements View.OnFocusChangeListener {
	final RegisterActivity activity;

	SecondFieldFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(View paramView, boolean paramBoolean) {
		if (!paramBoolean)
			this.activity.checkPassword();
	}
}
