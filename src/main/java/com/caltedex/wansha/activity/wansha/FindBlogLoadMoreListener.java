/*
 * Handles load-more for the blog search list by reading and writing FindBlogActivity's fields,
 * either requesting the next search page or closing the loading footer.
 */
package com.caltedex.wansha.activity.wansha;

import com.caltedex.wansha.api.WanshaApi;
import org.app.widget.OnLoadMoreListener;

final class FindBlogLoadMoreListener implements OnLoadMoreListener
{
	final FindBlogActivity activity;

	FindBlogLoadMoreListener(FindBlogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFooterClick()
	{
		// A footer click only clears the loading flag; it sends no request.
		this.activity.loadingMore = false;
	}

	@Override
	public final void onLoadMore()
	{
		// A page is requested only when pageNo is above 1; at 1 or lower the footer is closed at
		// once with no request.
		if (this.activity.pageNo > 1)
		{
			this.activity.loadingMore = true;
			WanshaApi.feedSearchByPage(this.activity, this.activity.searchText, this.activity.pageNo, "<a><img>");
		}
		else
		{
			this.activity.blogList.loadMoreDone();
		}
	}
}
