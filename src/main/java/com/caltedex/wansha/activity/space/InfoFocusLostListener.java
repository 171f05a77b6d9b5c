/*
 * Runs the activity's nickname check whenever the nickname field loses focus; gaining focus does
 * nothing.
 */
package com.caltedex.wansha.activity.space;

import android.view.View;

final class InfoFocusLostListener implements View.OnFocusChangeListener
{
	public final void onFocusChange(View v, boolean flag)
	{
		if (!flag)
			activity.validateNickname();
	}

	final EditInfoActivity	activity;

	InfoFocusLostListener(EditInfoActivity editinfoactivity)
	{
		activity = editinfoactivity;
	}
}
