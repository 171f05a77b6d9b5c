/*
 * Handles pull-to-refresh for the blog search list, rerunning the search when there is search text
 * and otherwise closing the refresh header.
 */
package com.caltedex.wansha.activity.wansha;

import org.app.widget.OnRefreshListener;

final class FindBlogRefreshListener implements OnRefreshListener
{
	final FindBlogActivity activity;

	FindBlogRefreshListener(FindBlogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onRefresh()
	{
		// Null or empty text means there is nothing to search, so the header is closed at once
		// instead of waiting for a reply.
		if ((this.activity.searchText != null) && (!this.activity.searchText.equals("")))
		{
			this.activity.search();
		}
		else
		{
			this.activity.blogList.onRefreshComplete();
		}
	}

	@Override
	public final void onHeaderClick()
	{
		this.activity.cancelRefresh();
	}
}
