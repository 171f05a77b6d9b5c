/*
 * Dialog cancel handler. It clears the shared city-loading flag, switches MeetActivity to the
 * saved or default city, and closes the dialog.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.DialogInterface;

final class NegativeCityListener implements DialogInterface.OnClickListener {
	
	NegativeCityListener(MeetActivity activity) {
		this.activity = activity;
	}
	
	final MeetActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CityViewUtil.setCityLoaded(false);
		activity.changeCity(MeetUtils.getSelectCityOrDefault(activity));
		dialog.cancel();
	}
}
