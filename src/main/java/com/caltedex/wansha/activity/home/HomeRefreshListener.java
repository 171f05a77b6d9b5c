/*
 * Forwards pull-to-refresh and header clicks to HomeActivity's refreshTab and cancelRefresh, each
 * for the tab current at that moment.
 */
package com.caltedex.wansha.activity.home;

import org.app.widget.OnRefreshListener;

final class HomeRefreshListener implements OnRefreshListener {
	final HomeActivity activity;

	HomeRefreshListener(HomeActivity homeactivity) {
		activity = homeactivity;
	}

	@Override
	public final void onRefresh() {
		activity.refreshTab(activity.currentTab);
	}

	@Override
	public final void onHeaderClick() {
		activity.cancelRefresh(activity.currentTab);
	}
}
