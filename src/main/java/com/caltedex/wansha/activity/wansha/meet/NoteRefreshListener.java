/*
 * On pull-to-refresh, puts the intro fragment in replace mode, returns to page 1, stamps the
 * update time and requests the page; header clicks do nothing.
 */
package com.caltedex.wansha.activity.wansha.meet;

import java.util.Date;

final class NoteRefreshListener implements
		org.app.widget.OnRefreshListener {

	NoteRefreshListener(ActivityIntroFragment activityintrofragment) {
		owner = activityintrofragment;
	}

	@Override
	public final void onRefresh() {
		owner.refreshing = true;
		owner.page = 1;
		owner.listView.setUpdateTime((new Date()).toLocaleString());
		owner.requestFeeds();
	}

	@Override
	public final void onHeaderClick() {
	}

	final ActivityIntroFragment owner;
}
