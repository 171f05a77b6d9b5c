/*
 * A tap starts CommentActivity for result to reply to one comment. It passes the feed id, whether
 * the blog is a forward, and that comment's author nickname.
 */
package com.caltedex.wansha.activity.home;

import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.entity.Comment;

final class BlogDetailCommentClickListener implements
		android.view.View.OnClickListener {
	final BlogDetailActivity activity;
	private final Comment blog;

	BlogDetailCommentClickListener(BlogDetailActivity blogdetailactivity,
			Comment comment) {
		activity = blogdetailactivity;
		blog = comment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity,
				CommentActivity.class);
		intent.putExtra("feed_id", activity.feedId);
		intent.putExtra("function_id", 3);
		// This duplicates the request code given to startActivityForResult below, so keep the two
		// equal if either changes.
		intent.putExtra("requestCode", 1);
		intent.putExtra("isForwardBlog",
				activity.isForwardBlog);
		intent.putExtra("nicknameOfComment", blog.nickname);
		activity.startActivityForResult(intent, 1);
	}
}
