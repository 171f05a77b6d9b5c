/*
 * Drives paging of the follow or fans list in FansListActivity: onLoadMore requests the entries
 * after lastUid for the current frameType and marks a load in progress, and a footer click clears
 * that mark.
 */
package com.caltedex.wansha.activity.space;

import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.util.Logger;

import org.app.widget.OnLoadMoreListener;

final class FansLoadMoreListener implements OnLoadMoreListener
{
	final FansListActivity	fansActivity;

	FansLoadMoreListener(FansListActivity fansListActivity)
	{
		super();
		this.fansActivity = fansListActivity;
	}

	@Override
	public final void onFooterClick()
	{
		fansActivity.isLoadingMore = false;
	}

	@Override
	public final void onLoadMore()
	{
		// Without a user id nothing is requested and the flag stays as it was.
		if (fansActivity.userId == null)
		{
			Logger.logErrorMessage("FansListActivity", "uid is null");
		}
		else
		{
			WanshaApi.listFollowOrFansWithLast(fansActivity, fansActivity.userId, fansActivity.frameType, fansActivity.lastUid);
			fansActivity.isLoadingMore = true;
		}
	}
}
