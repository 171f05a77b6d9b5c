/*
 * Calls PasswordModifyActivity.validateNewPassword when the watched field loses focus; focus gain
 * is ignored, so validation waits until the user leaves the field.
 */
package com.caltedex.wansha.activity.more;

import android.view.View;

final class NewPasswordFocusListener implements android.view.View.OnFocusChangeListener {
	
	final PasswordModifyActivity activity;

	NewPasswordFocusListener(PasswordModifyActivity activity){
		this.activity=activity;
	}
    
	@Override
	public final void onFocusChange(View paramView, boolean paramBoolean) {
		if (!paramBoolean) {
			activity.validateNewPassword();
		}
	}
}
