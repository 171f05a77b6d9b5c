/*
 * Requests the next page of a tag's feeds when the list asks for more, while footer clicks do
 * nothing.
 */
package com.caltedex.wansha.activity.album;

import org.app.widget.OnLoadMoreListener;

import com.caltedex.wansha.api.WanshaApi;

final class AlbumDetailLoadListener implements OnLoadMoreListener {

	final AlbumDetailActivity activity;

	AlbumDetailLoadListener(AlbumDetailActivity albumDetailActivity) {
		this.activity = albumDetailActivity;
	}

	@Override
	public final void onFooterClick() {
	}

	@Override
	public final void onLoadMore() {
		this.activity.loadingMore = true;
		// The loading flag is already set even when no request goes out because minFeedId is null
		// or empty.
		if ((this.activity.minFeedId != null)
				&& (!"".equals(this.activity.minFeedId))) {
			WanshaApi.searchTagFeeds(this.activity, this.activity.tagId,
					this.activity.minFeedId);
		}
	}
}
