/*
 * Runs the register activity's checkAccount when the attached field loses focus; gaining focus
 * does nothing.
 */
package com.caltedex.wansha.activity.login;

import android.view.View;

final class FirstFieldFocusListener implements View.OnFocusChangeListener {
	final RegisterActivity activity;

	FirstFieldFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(View paramView, boolean paramBoolean) {
		if (!paramBoolean)
			this.activity.checkAccount();
	}
}
