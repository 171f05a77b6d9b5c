/*
 * Runs the register activity's checkNickname when the attached field loses focus; gaining focus
 * does nothing.
 */
package com.caltedex.wansha.activity.login;

import android.view.View;

final class ThirdFieldFocusListener implements View.OnFocusChangeListener {
	final RegisterActivity activity;

	ThirdFieldFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(View paramView, boolean paramBoolean) {
		if (!paramBoolean)
			this.activity.checkNickname();
	}
}
