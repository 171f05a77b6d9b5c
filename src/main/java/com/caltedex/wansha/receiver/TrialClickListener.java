/*
 * Handles the "马上体验" button of the Wi-Fi dialog: stores home attend image size 2, turns off the
 * Wi-Fi notice for the receiver's account when the checkbox is ticked, closes the dialog and shows
 * a confirmation toast.
 */
package com.caltedex.wansha.receiver;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.util.SettingsPrefs;

final class TrialClickListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final CheckBox checkBox;

	final WifiReceiver receiver;

	TrialClickListener(WifiReceiver receiver, Context context, CheckBox checkBox) {
		this.receiver = receiver;
		this.context = context;
		this.checkBox = checkBox;
	}

	public final void onClick(DialogInterface dialogInterface, int paramInt) {
		Context context = this.context;
		int size = 2;
		// The size is written whether or not the checkbox is ticked; only the notice switch
		// depends on the checkbox.
		SettingsPrefs.setHomeAttendImgSize(context, size);
		if (this.checkBox.isChecked()) {
			Context context2 = this.context;
			String account = receiver.account;
			SettingsPrefs.disableWifiNotice(context2, account);
		}
		dialogInterface.cancel();
		Context context3 = this.context;
		String str = context3.getString(R.string.msg_wifi_top_bar_note_set_ok);
		Toast.makeText(context3, str, Toast.LENGTH_SHORT).show();
	}
}
