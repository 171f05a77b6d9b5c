/*
 * Handles a tap on a blog row by opening the meet detail screen or the blog detail screen, using
 * ids that BlogListAdapter.bindView writes into the shared BlogViewHolder before each bind.
 */
package com.caltedex.wansha.adapter;

import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.activity.home.BlogDetailActivity;
import com.caltedex.wansha.activity.home.BlogListActivity;
import com.caltedex.wansha.activity.wansha.meet.MeetUtils;

final class BlogItemClickListener implements View.OnClickListener {

	final BlogListAdapter adapter;
	private final BlogViewHolder holder;

	BlogItemClickListener(BlogListAdapter adapter, BlogViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// A non-empty aid wins over the blog id, so rows with an aid never reach the blog detail
		// screen.
		if (holder.aid != null && !"".equals(holder.aid)) {
			MeetUtils.openMeetDetailById(adapter.activity, holder.aid);
		} else if (holder.blogId != null && !holder.blogId.equals("")) {
			Intent intent = new Intent(adapter.activity, BlogDetailActivity.class);
			intent.putExtra("feed_id", holder.blogId);
			intent.putExtra("uid", holder.uid);
			intent.putExtra("group_id", holder.groupId);
			// When embedded, the parent starts the screen with request code 1; otherwise the
			// collection list (list type 2) adds isCollection and uses code 3, and every other
			// list uses code 1.
			if (adapter.activity.getParent() != null) {
				adapter.activity.getParent().startActivityForResult(intent, 1);
			} else {
				// 收藏
				if (adapter.activity instanceof BlogListActivity && ((BlogListActivity)adapter.activity).getListType()==2) {
					intent.putExtra("isCollection", true);
					adapter.activity.startActivityForResult(intent, 3);
				} else {
					adapter.activity.startActivityForResult(intent, 1);
				}
			}
		}
	}
}
