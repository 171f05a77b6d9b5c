/*
 * Refresh handler for MemberTabFragment. It marks the next response as a replacement, returns to
 * page 1, stamps the list's update time and reloads.
 */
package com.caltedex.wansha.activity.wansha.meet;

import org.app.util.TimeUtils;
import org.app.widget.OnRefreshListener;

final class TravelGuideNoteRefreshListener implements OnRefreshListener {
	
	TravelGuideNoteRefreshListener(MemberTabFragment context) {
		fragment = context;
	}

	final MemberTabFragment fragment;
	
	@Override
	public final void onRefresh() {
		fragment.refreshing = true;
		fragment.page = 1;
		fragment.listView.setUpdateTime(TimeUtils.now());
		fragment.loadData();
	}

	@Override
	public final void onHeaderClick() {

	}
	
}
