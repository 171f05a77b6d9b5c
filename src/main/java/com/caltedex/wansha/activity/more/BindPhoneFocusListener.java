/*
 * Focus listener that asks its BindPhoneActivity to validate the phone number once focus leaves
 * the view.
 */
package com.caltedex.wansha.activity.more;

import android.view.View;

final class BindPhoneFocusListener implements View.OnFocusChangeListener {

	final BindPhoneActivity activity;

	BindPhoneFocusListener(BindPhoneActivity bindPhoneActivity) {
		activity = bindPhoneActivity;
	}

	public final void onFocusChange(View v, boolean hasFocus) {

		if (!hasFocus) {

			activity.validatePhone();
		}
	}

}
