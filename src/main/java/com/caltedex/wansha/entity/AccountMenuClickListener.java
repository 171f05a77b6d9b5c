/*
 * Handles a click on a MenuDialog entry: it opens AccountMgrActivity from the dialog's context,
 * then dismisses the dialog. It reaches both through the MenuDialog it was built with.
 */
package com.caltedex.wansha.entity;

import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.activity.more.AccountMgrActivity;

final class AccountMenuClickListener implements View.OnClickListener {
	AccountMenuClickListener(MenuDialog menuDialog) {
		this.popup = menuDialog;
	}

	@Override
	public final void onClick(View view) {
		Intent Switch = new Intent(this.popup.context, AccountMgrActivity.class);
		this.popup.context.startActivity(Switch);
		this.popup.dialog.dismiss();
	}

	final MenuDialog popup;
}
