/*
 * Opens BlogDetailActivity for the tapped feed, passing the holder's feedId as feed_id and its uid
 * as uid.
 */
package com.caltedex.wansha.adapter;

import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.activity.home.BlogDetailActivity;

/**
 * 点击日记的处理回调函数
 *
 */
final class FeedBlogClickListener implements View.OnClickListener {
	
	final AlbumBlogListAdapter feedAdapter;
	private final FeedHolder holder;

	FeedBlogClickListener(final AlbumBlogListAdapter feedAdapter,
			final FeedHolder holder) {
		this.feedAdapter = feedAdapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		
		// A row without a feed id ignores the tap.
		if(this.holder.feedId == null || this.holder.feedId.equals("")){
			return;
		}
		
		Intent intent = new Intent(feedAdapter.activity,
				BlogDetailActivity.class);
		
		intent.putExtra("feed_id", this.holder.feedId);
		// uid is passed as is, even when null.
		intent.putExtra("uid", this.holder.uid);

		feedAdapter.activity.startActivity(intent);

	}

}
