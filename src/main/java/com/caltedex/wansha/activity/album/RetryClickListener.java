/*
 * Handles a tap on the retry area by clearing the tag data and asking the server for the tag list
 * again.
 */
package com.caltedex.wansha.activity.album;

import android.view.View;

import com.caltedex.wansha.api.WanshaApi;

/**
 * 重新触发网络请求，获取列表。
 */
final class RetryClickListener implements View.OnClickListener {
	final AlbumActivity album;

	RetryClickListener(AlbumActivity ac) {
		album = ac;
	}

	@Override
	public final void onClick(View v) {
		// Both lists are cleared because onResult appends to tagMaps and buildPages appends to
		// pageViews.
		album.tagMaps.clear();
		album.pageViews.clear();
		WanshaApi.listTags(album);
		album.showState(1);
	}
}
