/*
 * Click handler that closes the register activity's verifyDialog and does nothing else.
 */
package com.caltedex.wansha.activity.login;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	DismissDialogClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		this.activity.verifyDialog.dismiss();
	}
}
