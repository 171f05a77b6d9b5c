/*
 * Closes the authorization activity whenever the view this listener is attached to is tapped.
 */
package com.caltedex.wansha.activity.login;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {

	final AuthorizationActivity activity;

	FinishOnClickListener(AuthorizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}

}
