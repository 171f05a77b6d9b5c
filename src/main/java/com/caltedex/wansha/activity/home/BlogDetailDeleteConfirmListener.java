/*
 * Positive button of the delete confirmation. It dismisses the dialog, starts
 * WanshaApi.deleteComment for this comment's id under the activity's feed, and shows the loading
 * indicator.
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;

import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.entity.Comment;

final class BlogDetailDeleteConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final BlogDetailDeleteClickListener parent;
	private final Comment blog;

	BlogDetailDeleteConfirmListener(
			BlogDetailDeleteClickListener blogdetaildeleteclicklistener,
			Comment comment) {
		parent = blogdetaildeleteclicklistener;
		blog = comment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The returned task replaces whatever loadTask the activity held before.
		parent.activity.loadTask = WanshaApi
				.deleteComment(parent.activity,
						parent.activity.feedId, blog.id);
		parent.activity.showLoading();
	}
}
