/*
 * Dialog confirm handler that opens EditCityActivity with the saved selected city and TYPE_KEY
 * set, and waits for its result under request code 15.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.DialogInterface;
import android.content.Intent;

import com.caltedex.wansha.activity.space.EditCityActivity;

final class PositiveCityListener implements DialogInterface.OnClickListener {
					
	PositiveCityListener(MeetActivity activity) {
		this.activity = activity;
	}
	
	final MeetActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, EditCityActivity.class);
		intent.putExtra("city", MeetUtils.getSelectCity(activity));
		intent.putExtra("TYPE_KEY", true);
		activity.startActivityForResult(intent, 15);
	}

}
