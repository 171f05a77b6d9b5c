/*
 * Reply button handler. It starts CommentActivity for a result, passing the current feed id,
 * function id 3, the request code as an extra and the nickname of the comment being answered. The
 * result comes back to the fragment under REQUEST_COMMENT_ACTIVITY.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.activity.home.CommentActivity;
import com.caltedex.wansha.entity.Comment;

final class ReplyCommentClickListener implements View.OnClickListener {
	private final Comment comment;
	final MeetDiscussFragment outer ;
	

	ReplyCommentClickListener(MeetDiscussFragment outer, Comment comment) {
		super();
		this.outer = outer;
		this.comment = comment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(outer.activity,
				CommentActivity.class);
		intent.putExtra("feed_id", outer.activity.getDetail().feedId);
		intent.putExtra("function_id", 3);
		intent.putExtra("requestCode",
				MeetUtils.REQUEST_COMMENT_ACTIVITY);
		intent.putExtra("nicknameOfComment", comment.nickname);
		outer.startActivityForResult(intent,
				MeetUtils.REQUEST_COMMENT_ACTIVITY);
	}
}
