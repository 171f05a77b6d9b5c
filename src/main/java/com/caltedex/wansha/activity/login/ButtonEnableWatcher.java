/*
 * Enables the given button only while the watched text, trimmed of surrounding whitespace, is at
 * least six characters long; the other two TextWatcher callbacks do nothing.
 */
package com.caltedex.wansha.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

final class ButtonEnableWatcher implements TextWatcher {
	final RegisterActivity activity;
    private final Button button;

	ButtonEnableWatcher(RegisterActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	public final void afterTextChanged(Editable paramEditable) {
		// Example: "  abc12 " trims to 5 characters and disables the button, while "abc123"
		// enables it.
		if (paramEditable.toString().trim().length() < 6)
			button.setEnabled(false);
		else
			button.setEnabled(true);
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}
}
