/*
 * Hides the discovery screen's back-to-top control on any click of the view it is attached to.
 */
package com.caltedex.wansha.activity.wansha;

import android.view.View;

final class DiscoveryClickListener implements android.view.View.OnClickListener {
	final DiscoveryActivity activity;

	DiscoveryClickListener(DiscoveryActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.hideBackToTop();
	}
}
