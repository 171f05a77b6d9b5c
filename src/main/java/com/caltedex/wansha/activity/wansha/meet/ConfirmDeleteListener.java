package com.caltedex.wansha.activity.wansha.meet;

import android.content.DialogInterface;

import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.entity.Comment;

/**
 * On confirm it sends the delete request for this comment and the current feed, then refreshes the
 * list.
 */
final class ConfirmDeleteListener implements
		DialogInterface.OnClickListener {
	
	private final Comment comment;
	final DeleteCommentClickListener outer ;

	ConfirmDeleteListener(DeleteCommentClickListener outer, Comment comment) {
		super();
		this.outer = outer;
		this.comment = comment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		WanshaApi.deleteComment(outer.outer,
				outer.outer.activity.getDetail().feedId, comment.id);
		// The paging cursor is reset right after the request is sent, without waiting for the
		// server's reply.
		MeetDiscussFragment.resetMinCommentId(outer.outer);
	}
}
