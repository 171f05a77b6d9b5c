/*
 * Once the dialog is cancelled, this reports the blog as missing to the caller and closes both the
 * dialog and the activity.
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;
import android.content.Intent;

final class BlogDetailCancelListener implements
		android.content.DialogInterface.OnCancelListener {
	final BlogDetailActivity activity;

	BlogDetailCancelListener(BlogDetailActivity blogdetailactivity) {
		activity = blogdetailactivity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		Intent intent = activity.getIntent();
		intent.putExtra("blog_not_exist", true);
		intent.putExtra("feed_id", activity.feedId);
		// -1 is Activity.RESULT_OK. The caller receives the launch intent back with blog_not_exist
		// and feed_id added.
		activity.setResult(-1, intent);
		dialog.dismiss();
		activity.finish();
	}
}
