/*
 * List presenter for the meet search screen that loads activities for the fragment's city through
 * WanshaApi, passing the fragment to each request. A refresh asks for page 0, and a further load
 * asks for the base class's pageIndex.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.caltedex.wansha.R;
import com.caltedex.wansha.api.WanshaApi;

import org.app.util.ToastUtils;
import org.app.widget.PullListView;

public final class MeetListPresenter2 extends MeetListPresenter {

	public MeetListPresenter2(MeetSearchFragment fragment, PullListView listView, Bundle savedInstanceState, Fragment adapter, String uniqueID) {
		super(listView, savedInstanceState, adapter, uniqueID);
		this.activity = fragment;
	}

	final MeetSearchFragment activity;

	private void loadPage(int pageIndex) {
		
		String cityName = MeetUtils.getCityText(activity, activity.cityView);
		// Each request carries both the city text shown in cityView and an index that MeetUtils
		// derives from selectedCity.
		int parseInt = MeetUtils.getCityIndex(activity.selectedCity, activity);
		WanshaApi.listActivitiesByCity(activity, pageIndex, cityName, parseInt);
	}

	@Override
	protected final void onRefresh() {
		loadPage(0);
	}

	@Override
	protected final boolean canLoadPage(int result) {
		// Every id returns false; any id other than 2421 also shows the noTypeMeet toast.
		switch (result) {
		case 2421:
			return false;
		default:
			ToastUtils.showToastResource(super.activity, R.string.noTypeMeet, 1);
			return false;
		}
	}

	@Override
	protected final void loadPage() {
		loadPage(pageIndex);
	}
}
