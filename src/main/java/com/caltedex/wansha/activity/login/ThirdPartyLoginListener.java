/*
 * Maps a dialog item index to a third-party login: 0 starts the "sina" platform login, 1 the "qq"
 * one, and any other index does nothing, so the dialog's items must follow this order.
 */
package com.caltedex.wansha.activity.login;

import android.content.DialogInterface;

import com.caltedex.wansha.common.Tools;

/**
 * 第三方登录监听器
 *
 */
final class ThirdPartyLoginListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	ThirdPartyLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				Tools.loginWithPlatform("sina", activity.app, activity, "LoginActivity");
				break;
			case 1:
				Tools.loginWithPlatform("qq", activity.app, activity, "LoginActivity");
				break;
			default:
				break;
		}
	}

}
