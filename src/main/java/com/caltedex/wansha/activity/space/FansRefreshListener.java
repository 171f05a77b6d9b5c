/*
 * Reloads the follow or fans list from its start on pull-to-refresh: the activity's list is reset,
 * lastUid goes back to "0" and the first page is requested; a header click clears isRefreshing.
 */
package com.caltedex.wansha.activity.space;

import com.caltedex.wansha.api.WanshaApi;

import org.app.widget.OnRefreshListener;

final class FansRefreshListener implements OnRefreshListener
{
	final FansListActivity	fansActivity;

	FansRefreshListener(FansListActivity fansListActivity)
	{
		super();
		this.fansActivity = fansListActivity;
	}

	@Override
	public final void onRefresh()
	{
		// A null user id makes refresh a no-op.
		if (fansActivity.userId != null)
		{
			FansListActivity.resetList(fansActivity);

			fansActivity.lastUid = "0";
			WanshaApi.listFollowOrFans(fansActivity, fansActivity.userId, fansActivity.frameType, fansActivity.lastUid);
			fansActivity.isRefreshing = true;
		}
	}

	@Override
	public final void onHeaderClick()
	{
		fansActivity.isRefreshing = false;
	}
}
