/*
 * Listens for Wi-Fi network state broadcasts and, when the connection becomes CONNECTED while the
 * app is in the foreground and the account's Wi-Fi notice is enabled, shows a dialog recommending
 * an image browsing mode. One checkbox is shared by WifiCheckListener, ReminderDismissListener and
 * TrialClickListener. The two button listeners read the account field, so the uid is stored before
 * the dialog is built.
 */
package com.caltedex.wansha.receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import org.app.util.AppUtils;

public class WifiReceiver extends BroadcastReceiver {

	private static WifiReceiver instance = null;

	/**
	 * Starts empty and keeps the last uid found; SettingsPrefs uses it so the notice switch is
	 * kept per account.
	 */
	String account = "";
	/**
	 * Kept between broadcasts so that a dialog already showing is not joined by a second one when
	 * CONNECTED arrives again.
	 */
	private AlertDialog dialog = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The dialog and the Activity cast below need the root activity rather than the broadcast
		// context; a non-Activity result would fail the cast with ClassCastException.
		context = MainTabActivity.getRootActivity(context);

		// 判断它是否是网络变换广播
		String action = intent.getAction();
		Logger.logDebug("WifiReceiver", "action---------->" + action);
		// Any other action only shows a toast.
		if (!WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			Toast.makeText(context, "no CONNECTIVITY_ACTION",
					Toast.LENGTH_LONG).show();
		} else {
			WanshaApplication application = (WanshaApplication) ((Activity) context)
					.getApplication();
			// Without an application or account the previously stored uid is kept.
			if (application != null && application.getAccount() != null) {
				account = application.getAccount().getUid();
			}

			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				Toast.makeText(context, "wifi_state_changed_action",
						Toast.LENGTH_LONG).show();
			}
			if (SettingsPrefs.isWifiNoticeEnabled(context, account)) {
				// 如果是网络切换
				if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
					NetworkInfo info = (NetworkInfo) intent
							.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
					// Only CONNECTED can open the dialog; other states are ignored.
					if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
						if (AppUtils.isAppInForeground(context)) {
							if (dialog == null || (!dialog.isShowing())) {
								LayoutInflater factory = LayoutInflater
										.from(context);
								View view = factory.inflate(
										R.layout.activity_sender, null);
								CheckBox checkBox = (CheckBox) view
										.findViewById(R.id.sender_layout_cb);
								checkBox.setOnCheckedChangeListener(new WifiCheckListener(
										this, checkBox));

								// The same checkbox goes to all three listeners, so both buttons
								// see the state the user set.
								dialog = new AlertDialog.Builder(context)
										.setTitle("wifi下推荐使用大图浏览模式")
										.setView(view)
										.setPositiveButton(
												"下次再说",
												new ReminderDismissListener(
														this, checkBox, context))
										.setNegativeButton("马上体验",
												new TrialClickListener(this,
														context, checkBox))
										.create();
								dialog.show();
							}
						}
					}
				}
			}
		}
	}
}
