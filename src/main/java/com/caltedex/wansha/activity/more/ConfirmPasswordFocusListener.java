/*
 * Runs PasswordModifyActivity's confirm-password check when the watched field loses focus; gaining
 * focus does nothing, so the check fires only on leaving the field.
 */
package com.caltedex.wansha.activity.more;

import android.view.View;

final class ConfirmPasswordFocusListener implements android.view.View.OnFocusChangeListener {
	
	final PasswordModifyActivity activity;
	
	ConfirmPasswordFocusListener(PasswordModifyActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void onFocusChange(View paramView, boolean paramBoolean) {
		if (!paramBoolean) {
			activity.validateConfirmPassword();
		}
	}
}
