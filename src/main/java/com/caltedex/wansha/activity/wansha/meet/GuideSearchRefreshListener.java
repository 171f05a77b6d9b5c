/*
 * Pull-to-refresh handler for MeetMapFragment that resets paging to page 1 and reloads. Header
 * clicks do nothing.
 */
package com.caltedex.wansha.activity.wansha.meet;

import org.app.widget.OnRefreshListener;

final class GuideSearchRefreshListener implements OnRefreshListener {
	
	GuideSearchRefreshListener(MeetMapFragment context) {
		fragment = context;
	}

	final MeetMapFragment fragment;
	
	@Override
	public final void onRefresh() {
		fragment.page = 1;
		fragment.loadData();
	}

	@Override
	public final void onHeaderClick() {

	}
	
}
