/*
 * Triggers the activity's old-password validation only on focus loss, so the check runs once the
 * user moves away from the field and never while they are still typing in it.
 */
package com.caltedex.wansha.activity.more;

import android.view.View;

//OnFocusChangeListener to validate old password
final class OldPasswordFocusListener implements android.view.View.OnFocusChangeListener {
	
	final PasswordModifyActivity activity;
    
    OldPasswordFocusListener(PasswordModifyActivity activity) {
    	this.activity=activity;
    }
    
	@Override
	public final void onFocusChange(View paramView, boolean paramBoolean) {
		if (!paramBoolean) {
			activity.validateOldPassword();
		}
	}
}
