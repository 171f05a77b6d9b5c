/*
 * On each tab change, this sets the tag of the view that SlideView.findTargetView returns. The
 * second name in R.array.twoTabName gets false and any other tab gets true. When no target view is
 * found, it only logs an error.
 */
package com.caltedex.wansha.activity.home;

import android.view.View;

import com.caltedex.wansha.R;
import com.caltedex.wansha.slide.SlideUtils;
import com.caltedex.wansha.slide.SlideView;
import com.caltedex.wansha.util.Logger;

final class TravelsTabChangeListener implements
		android.widget.TabHost.OnTabChangeListener {
	final TravelsTabActivity activity;

	TravelsTabChangeListener(TravelsTabActivity travelstabactivity) {
		activity = travelstabactivity;
	}

	@Override
	public final void onTabChanged(String tabId) {
		String tabNames[] = activity.getResources().getStringArray(R.array.twoTabName);
		View slideView = SlideView.findTargetView();
		if (slideView == null) {
			Logger.logErrorMessage(activity.TAG, (new StringBuilder(
					"slideView = null ")).toString());
		} else {
			// Tab ids are matched against the array's names, so the array needs at least two
			// entries, and they must equal the ids the TabHost reports.
			if (tabId.equals(tabNames[1])) {
				SlideUtils.setViewTag(slideView, false);
			} else {
				SlideUtils.setViewTag(slideView, true);
			}
			Logger.logErrorMessage(activity.TAG, (new StringBuilder(
					" onTabChanged tabId ")).append(tabId).toString());
		}
	}
}
