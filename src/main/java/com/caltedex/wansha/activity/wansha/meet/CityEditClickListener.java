/*
 * Opens EditCityActivity when a city widget is clicked. It passes the name read from the clicked
 * view and a true TYPE_KEY flag, and starts the activity through the fragment with request code
 * 15, so the fragment receives the result.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.caltedex.wansha.activity.space.EditCityActivity;

final class CityEditClickListener implements View.OnClickListener {
	
	CityEditClickListener(Fragment fragment) {
		this.fragment = fragment;
	}

	private final Fragment fragment;

	@Override
	public final void onClick(View v) {
		FragmentActivity activity = fragment.getActivity();
		Intent intent = new Intent(activity, EditCityActivity.class);
		intent.putExtra("city", CityViewUtil.getCityText(v));
		intent.putExtra("TYPE_KEY", true);
		fragment.startActivityForResult(intent, 15);
	}

}
