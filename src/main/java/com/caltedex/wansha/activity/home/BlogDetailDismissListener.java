/*
 * Dialog button handler for the blog detail screen that only dismisses the dialog and has no other
 * effect on the activity.
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;

final class BlogDetailDismissListener implements
		android.content.DialogInterface.OnClickListener {
	final BlogDetailActivity activity;

	BlogDetailDismissListener(BlogDetailActivity blogdetailactivity) {
		activity = blogdetailactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
