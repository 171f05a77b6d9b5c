/*
 * Dialog button that reports the blog as missing. It returns the launch intent with blog_not_exist
 * under RESULT_OK, then dismisses and finishes. Unlike BlogDetailCancelListener, it adds no
 * feed_id.
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;
import android.content.Intent;

final class BlogDetailNotExistListener implements
		android.content.DialogInterface.OnClickListener {
	final BlogDetailActivity activity;

	BlogDetailNotExistListener(BlogDetailActivity blogdetailactivity) {
		activity = blogdetailactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = activity.getIntent();
		intent.putExtra("blog_not_exist", true);
		activity.setResult(-1, intent);
		dialog.dismiss();
		activity.finish();
	}
}
