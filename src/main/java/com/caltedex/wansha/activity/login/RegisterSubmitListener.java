/*
 * Submit click handler that stops registration with a long toast once getTodayRegistCount reports
 * three or more; otherwise it asks WanshaApi.getVerifyCode for the activity's account.
 */
package com.caltedex.wansha.activity.login;

import android.view.View;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.util.Logger;

final class RegisterSubmitListener implements View.OnClickListener {
	final RegisterActivity activity;
	RegisterSubmitListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		int i = this.activity.getTodayRegistCount();
		Logger.logDebug("RegisterActivity", "regist count----------->" + i);
		if (i >= 3) {
			// The duration 1 is Toast.LENGTH_LONG.
			Toast.makeText(this.activity, R.string.register_count_error, 1)
					.show();
			return;
		} else {
			WanshaApi.getVerifyCode(activity, this.activity.account, 1);
		}
	}
}
