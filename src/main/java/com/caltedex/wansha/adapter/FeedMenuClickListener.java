/*
 * Runs the action chosen from the long-press options dialog for one feed row, handing each case to
 * a static method of AlbumBlogListAdapter together with the adapter and the row's holder.
 */
package com.caltedex.wansha.adapter;

import android.content.DialogInterface;

/**
 * 长按item后的处理回调，菜单点击事件处理
 *
 */
final class FeedMenuClickListener implements DialogInterface.OnClickListener {
	
	final AlbumBlogListAdapter feedAdapter;
	private final FeedHolder holder;

	FeedMenuClickListener(final AlbumBlogListAdapter feedAdapter,
			final FeedHolder holder) {
		this.feedAdapter = feedAdapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The tapped item's index picks the action: comment, forward, share, then the author's space.
		switch (which) {
		case 0: {
			AlbumBlogListAdapter.openComment(feedAdapter, holder);
			break;
		}
		case 1: {
			AlbumBlogListAdapter.openForward(feedAdapter, holder);
			break;
		}
		case 2: {
			AlbumBlogListAdapter.shareFeed(feedAdapter, holder);
			break;
		}
		// Any index above 3 matches no case and does nothing.
		case 3: {
			AlbumBlogListAdapter.openOtherSpace(feedAdapter, holder);
			break;
		}
		}
	}

}
