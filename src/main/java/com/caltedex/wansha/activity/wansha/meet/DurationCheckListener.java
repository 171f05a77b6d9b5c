/*
 * Maps the checked radio button to the fragment's latestIndex: rdPast_4h gives 1, rdNeiguan 2,
 * rdWaiguan 3, rdNextweek 4 and rdAll 0. Any other id leaves the value unchanged.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.widget.RadioGroup;

import com.caltedex.wansha.R;

final class DurationCheckListener implements RadioGroup.OnCheckedChangeListener {

	DurationCheckListener(MeetSearchFragment context) {
		activity = context;
	}
	
	final MeetSearchFragment activity;
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rdPast_4h:
			activity.latestIndex = 1;
			break;
		case R.id.rdNeiguan:
			activity.latestIndex = 2;
			break;
		case R.id.rdWaiguan:
			activity.latestIndex = 3;
			break;
		case R.id.rdNextweek:
			activity.latestIndex = 4;
			break;
		case R.id.rdAll:
			activity.latestIndex = 0;
			break;
		}
	}

}
