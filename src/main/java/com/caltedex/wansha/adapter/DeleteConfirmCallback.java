/*
 * Confirmation callback for the delete menu entry; once confirmed, it deletes the post using the
 * holder's blog and group ids.
 */
package com.caltedex.wansha.adapter;

import com.caltedex.wansha.api.WanshaApi;
import org.app.util.Callback;

final class DeleteConfirmCallback implements Callback {

	final BlogListAdapter adapter;
	private final BlogViewHolder holder;

	DeleteConfirmCallback(BlogListAdapter adapter, BlogViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onConfirm() {
		WanshaApi.deleteFeed(adapter.activity, holder.blogId, holder.groupId);
	}
}
