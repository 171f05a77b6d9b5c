/*
 * Handles the "下次再说" button of the Wi-Fi dialog built in WifiReceiver: if the dialog's checkbox is
 * ticked it turns off the Wi-Fi notice for the receiver's account, then closes the dialog and sets
 * WanshaApplication.isInitialized.
 */
package com.caltedex.wansha.receiver;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.util.SettingsPrefs;

final class ReminderDismissListener implements DialogInterface.OnClickListener {

	private final CheckBox checkBox;

	private final Context context;

	final WifiReceiver receiver;

	ReminderDismissListener(WifiReceiver receiver, CheckBox checkBox,
			Context context) {
		this.receiver = receiver;
		this.checkBox = checkBox;
		this.context = context;
	}

	public final void onClick(DialogInterface dialogInterface, int paramInt) {
		if (this.checkBox.isChecked()) {
			Context context = this.context;
			// Read at click time, so this is the uid stored by the latest onReceive, or "" if no
			// account was found.
			String account = receiver.account;
			SettingsPrefs.disableWifiNotice(context, account);
		}
		dialogInterface.cancel();
		WanshaApplication.isInitialized = true;
	}
}
