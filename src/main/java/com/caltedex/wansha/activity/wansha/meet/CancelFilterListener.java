/*
 * Click handler that closes the meet search filter dialog and opens MeetSearchResultActivity. The
 * keyword, the city text and the fragment's four filter indexes go in as intent extras, read at
 * the moment of the click.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.Intent;
import android.view.View;

final class CancelFilterListener implements View.OnClickListener {
	
	CancelFilterListener(MeetSearchFragment context) {
		activity = context;
	}

	final MeetSearchFragment activity;
	
	@Override
	public final void onClick(View v) {
		MeetSearchFragment.dismissFilterDialog(activity);
		// The city comes from MeetUtils reading the fragment's cityView, so the search uses the
		// city the widget holds at the time of the click.
		String area = MeetUtils.getCityText(activity, activity.cityView);			
		Intent intent = new Intent(activity.getActivity(), MeetSearchResultActivity.class);
		intent.putExtra("1", "1");
		intent.putExtra("4", area);
		intent.putExtra("chooseType", activity.typeIndex);
		intent.putExtra("choosePrice", activity.latestIndex);
		intent.putExtra("chooseLastest", activity.priceIndex);
		intent.putExtra("chooseDuration", activity.durationIndex);
		intent.putExtra("2", activity.keyword);
		activity.startActivity(intent);
	}

}
