/*
 * Negative button of the confirmation built by BlogDetailDeleteClickListener. It only dismisses
 * the dialog, so the comment is left in place.
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;

final class BlogDetailDeleteCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final BlogDetailDeleteClickListener parent;

	BlogDetailDeleteCancelListener(
			BlogDetailDeleteClickListener blogdetaildeleteclicklistener) {
		parent = blogdetaildeleteclicklistener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
