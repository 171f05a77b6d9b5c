/*
 * Long-press handler that shows the adapter's options dialog for the pressed feed row.
 */
package com.caltedex.wansha.adapter;

import android.view.View;

/**
 * 长按item后的处理回调
 *
 */
final class FeedLongClickListener implements View.OnLongClickListener {
	
	final AlbumBlogListAdapter feedAdapter;
	
	FeedLongClickListener(final AlbumBlogListAdapter feedAdapter) {
		this.feedAdapter = feedAdapter;
	}



	@Override
	public final boolean onLongClick(View v) {
		// The pressed view's tag must be its FeedHolder, or this cast throws ClassCastException.
		FeedHolder itemHolder = (FeedHolder) v.getTag();
		feedAdapter.showOptionsDialog(itemHolder);
		// Returning true consumes the press, so no click is delivered after it.
		return true;
	}

	

}
