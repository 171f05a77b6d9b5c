/*
 * Focus listener that asks its BindPhoneVerifyCodeActivity to validate the code once focus leaves
 * the view.
 */
package com.caltedex.wansha.activity.more;

import android.view.View;

final class BindPhoneVerifyCodeFocusListener implements View.OnFocusChangeListener {

	final BindPhoneVerifyCodeActivity activity;

	BindPhoneVerifyCodeFocusListener(BindPhoneVerifyCodeActivity codeActivity) {
		activity = codeActivity;
	}

	public final void onFocusChange(View v, boolean hasFocus) {

		if (!hasFocus) {

			activity.validateCode();
		}
	}

}
