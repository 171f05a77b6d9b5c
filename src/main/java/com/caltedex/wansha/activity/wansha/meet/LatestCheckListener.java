/*
 * Maps the checked radio button to the fragment's durationIndex: rdLatestToday gives 1,
 * rdLatestNextTomorrow 2, rdLatestJintWeek 3 and rdLatestAll 0. Any other id leaves the value
 * unchanged.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.widget.RadioGroup;

import com.caltedex.wansha.R;

final class LatestCheckListener implements RadioGroup.OnCheckedChangeListener {

	LatestCheckListener(MeetSearchFragment context) {
		activity = context;
	}
	
	final MeetSearchFragment activity;
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rdLatestToday:
			activity.durationIndex = 1;
			break;
		case R.id.rdLatestNextTomorrow:
			activity.durationIndex = 2;
			break;
		case R.id.rdLatestJintWeek:
			activity.durationIndex = 3;
			break;
		case R.id.rdLatestAll:
			activity.durationIndex = 0;
			break;
		}
	}

}
