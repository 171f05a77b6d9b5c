/*
 * On confirmation, stops VersionService, has the login activity finish its previous login, and
 * then clears the app's versionUpdater reference, in that order.
 */
package com.caltedex.wansha.activity.login;

import android.content.Intent;

import com.caltedex.wansha.service.VersionService;

import org.app.util.Callback;

final class VersionServiceCallback implements Callback {

	final LoginActivity activity;

	VersionServiceCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		Intent service = new Intent(activity, VersionService.class);
		this.activity.stopService(service);
		activity.finishPreviousLogin();
		activity.app.versionUpdater = null;
	}

}
