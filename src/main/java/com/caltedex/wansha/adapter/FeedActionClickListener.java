/*
 * Opens the author's space for a feed row by passing the adapter and the row's holder to
 * AlbumBlogListAdapter.openOtherSpace, the same call the long-press menu makes for its fourth
 * item.
 */
package com.caltedex.wansha.adapter;

import android.view.View;

final class FeedActionClickListener implements View.OnClickListener {
	final AlbumBlogListAdapter feedAdapter;
	private final FeedHolder holder;
	
	FeedActionClickListener(final AlbumBlogListAdapter feedAdapter,final FeedHolder holder) {
		this.feedAdapter = feedAdapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		AlbumBlogListAdapter.openOtherSpace(feedAdapter, holder);
		
	}

}
