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
		// Item indexes must match the order of the options dialog: reply, delete, report, then
		// open reply.
		switch (which) {
		case 0: {
			// 回复
			feedAdapter.replyFeed(holder);
			break;
		}
		case 1: {
			//删除
			feedAdapter.deleteFeed(holder);
			break;
		}
		case 2: {
			//举报
			feedAdapter.reportFeed(holder);
			break;
		}
		case 3: {
			feedAdapter.openReply(holder);
			break;
		}
		}
	}

}
