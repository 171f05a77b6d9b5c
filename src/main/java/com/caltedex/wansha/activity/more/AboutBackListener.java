/*
 * Click listener that closes its AboutActivity by calling finish on it whenever the view it is
 * attached to is tapped.
 */
package com.caltedex.wansha.activity.more;

import android.view.View;

final class AboutBackListener implements View.OnClickListener {
    final AboutActivity activity;

	AboutBackListener(AboutActivity aboutActivity) {
		activity = aboutActivity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
