/*
 * Keeps the dialog checkbox's custom button image in step with its checked state, switching
 * between common_cb_checked and common_cb_unchecked.
 */
package com.caltedex.wansha.receiver;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.caltedex.wansha.R;

final class WifiCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final CheckBox checkBox;
	final WifiReceiver receiver;

	WifiCheckListener(WifiReceiver receiver, CheckBox checkBox) {
		this.receiver = receiver;
		this.checkBox = checkBox;
	}

	/**
	 * Applies the new state to the stored checkbox, which is the same one this listener is
	 * attached to in WifiReceiver.
	 */
	public final void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean checked) {
		if (checked) {
			this.checkBox.setChecked(true);
			checkBox.setButtonDrawable(R.drawable.common_cb_checked);
		} else {
			this.checkBox.setChecked(false);
			checkBox.setButtonDrawable(R.drawable.common_cb_unchecked);
		}
	}
}
