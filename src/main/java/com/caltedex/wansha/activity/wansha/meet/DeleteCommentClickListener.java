/*
 * Click handler on a comment's delete control in the discussion list. It acts only when no popup
 * is showing. It then records the row position in the fragment's selectedIndex and opens a
 * confirmation dialog. The positive button hands the comment to ConfirmDeleteListener, which sends
 * the delete request; the negative button only closes the dialog.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.app.AlertDialog;
import android.view.View;

import com.caltedex.wansha.R;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.entity.Comment;
import com.caltedex.wansha.util.Logger;

final class DeleteCommentClickListener implements View.OnClickListener {
	private final Comment comment;
	private final int position ;
	
	final MeetDiscussFragment outer ;

	DeleteCommentClickListener(MeetDiscussFragment outer, int position,
			Comment comment) {
		super();
		this.outer = outer;
		this.position = position;
		this.comment = comment;
	}

	@Override
	public final void onClick(View v) {
		if (!PopupWindowDialog.isShowing()) {// 弹出框未显示时才允许删除
			Logger.logDebug("MeetDiscussFragment", "删除的评论的position："+position);
			outer.selectedIndex = position;
			AlertDialog.Builder builder = new AlertDialog.Builder(
					outer.activity);
			builder.setMessage(outer.getString(R.string.ensure_to_delete_comment));
			builder.setTitle(outer.getString(R.string.ensure_to_delete));
			builder.setPositiveButton("确认",
					new ConfirmDeleteListener(this,comment));
			builder.setNegativeButton("取消", new CancelDeleteListener(this));
			builder.create().show();
		}
	}
}
