/*
 * Reacts when the discovery scroll view reaches its bottom edge.
 */
package com.caltedex.wansha.activity.wansha;

import android.view.View;

final class DiscoveryScrollCallback implements ScrollCallback {
	final DiscoveryActivity activity;

	DiscoveryScrollCallback(DiscoveryActivity activity) {
		this.activity = activity;
	}

	// implements ScrollCallback
	@Override
	public final void checkLoadMore() {
		// The bottom is reached when the content height is at most scrollY plus the view height,
		// for example 2000 <= 1200 + 800.
		if (activity.scrollView
				.getChildAt(0)
				.getMeasuredHeight() <= activity.scrollView.getScrollY()
				+ activity.scrollView.getHeight()) {
			// If bottomReached is set, it clears the feed items, recycles images and requests the
			// next batch from minFeedId. Otherwise it scrolls back up by one pixel.
			if (activity.bottomReached) // 已加载完，请求下一页
			{
				activity.requesting = true;
				activity.loadVisibleImages();
				activity.backToTopView.setVisibility(View.VISIBLE);
				activity.feedItems.clear();
				activity.recycleImages();
				activity.requestFeeds(activity.minFeedId);
				activity.loadVisibleImages();
			} else
			// 尚未加载完，回滚一像素
			{
				activity.scrollView.scrollBy(0, -1);
				return;
			}
		} else {
			activity.requesting = false;
		}
	}
}
