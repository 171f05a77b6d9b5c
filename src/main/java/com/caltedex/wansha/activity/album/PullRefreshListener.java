/*
 * Handles a pull-down on the album feed list by asking again for the tag's feeds from the start.
 */
package com.caltedex.wansha.activity.album;

import com.caltedex.wansha.api.WanshaApi;

import org.app.widget.OnRefreshListener;

/**
 * 下拉刷新时重新获取该标签的数据。
 */
final class PullRefreshListener implements OnRefreshListener {
	final AlbumDetailActivity album;

	PullRefreshListener(AlbumDetailActivity ac) {
		album = ac;
	}

	@Override
	public final void onRefresh() {
		// Cleared first, so the coming result replaces the list instead of extending it.
		album.loadingMore = false;
		WanshaApi.searchTagFeeds(album, album.tagId, "0");
	}

	@Override
	public final void onHeaderClick() {
		
	}
}
