/*
 * When the redirect progress dialog is cancelled, dismisses the dialog stored on the authorization
 * activity, reached through the web client, rather than the passed-in interface.
 */
package com.caltedex.wansha.activity.login;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {

	final AuthorizationWebClient webClient;

	ProgressCancelListener(AuthorizationWebClient webClient) {
		this.webClient = webClient;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.webClient.activity.progressDialog.dismiss();
	}

}
