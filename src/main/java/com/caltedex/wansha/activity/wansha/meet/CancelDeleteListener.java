/*
 * Negative-button handler of the delete-comment confirmation dialog. It only dismisses the dialog,
 * so nothing is deleted.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {

	final DeleteCommentClickListener outer ;

	CancelDeleteListener(DeleteCommentClickListener outer) {
		super();
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
