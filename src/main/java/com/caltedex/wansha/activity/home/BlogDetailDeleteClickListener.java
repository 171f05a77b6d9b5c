/*
 * Asks for confirmation before a comment is deleted. Each tap builds a new AlertDialog whose
 * positive button (BlogDetailDeleteConfirmListener) issues the delete and whose negative button
 * (BlogDetailDeleteCancelListener) just closes it. Both button listeners hold this listener so
 * they can reach the activity.
 */
package com.caltedex.wansha.activity.home;

import android.view.View;

import com.caltedex.wansha.R;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.entity.Comment;

final class BlogDetailDeleteClickListener implements
		android.view.View.OnClickListener {
	final BlogDetailActivity activity;
	private final Comment blog;

	BlogDetailDeleteClickListener(BlogDetailActivity blogdetailactivity,
			Comment comment) {
		activity = blogdetailactivity;
		blog = comment;
	}

	@Override
	public final void onClick(View v) {
		// Nothing happens while PopupWindowDialog reports a popup showing, so the confirmation
		// never opens over it.
		if (!PopupWindowDialog.isShowing()) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					activity);
			builder.setMessage(activity.loadString(R.string.blog_delete_comment));
			builder.setTitle(activity.loadString(R.string.notice));
			builder.setPositiveButton(
					"确认",
					new BlogDetailDeleteConfirmListener(this, blog));
			builder.setNegativeButton(
					"取消",
					new BlogDetailDeleteCancelListener(this));
			builder.create().show();
		}
	}
}
