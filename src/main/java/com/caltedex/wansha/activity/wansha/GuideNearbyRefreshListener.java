/*
 * Restarts GuideNearbyFriendsActivity's friend list from page 1 on pull-to-refresh and marks it as
 * refreshing; a header click clears that flag.
 */
package com.caltedex.wansha.activity.wansha;

import org.app.widget.OnRefreshListener;

final class GuideNearbyRefreshListener implements OnRefreshListener
{
	final GuideNearbyFriendsActivity activity;

	GuideNearbyRefreshListener(GuideNearbyFriendsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onRefresh()
	{
		this.activity.pageNo = 1;
		this.activity.requestFriends();
		this.activity.refreshing = true;
	}

	@Override
	public final void onHeaderClick()
	{
		this.activity.refreshing = false;
	}
}
