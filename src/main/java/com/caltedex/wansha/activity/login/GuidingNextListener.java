/*
 * Leaves the product guide for the main tab screen: it starts MainTabActivity and then finishes
 * the guide so Back does not return to it.
 */
package com.caltedex.wansha.activity.login;

import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.activity.MainTabActivity;

final class GuidingNextListener implements View.OnClickListener {

	final ProductGuiding guiding;

	GuidingNextListener(ProductGuiding guiding) {
		this.guiding = guiding;
	}

	@Override
	public final void onClick(View paramView) {
		Intent intent = new Intent(guiding, MainTabActivity.class);
		this.guiding.startActivity(intent);
		guiding.finish();
	}

}
