/*
 * Shows the face picker for CommentActivity's content editor, anchored from the send button's
 * window position, in the same way as BlogDetailPopupRunnable.
 */
package com.caltedex.wansha.activity.home;

import android.app.Activity;

import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;

final class CommentPopupRunnable implements Runnable {
	final CommentActivity activity;
	private final Activity activity2;

	CommentPopupRunnable(CommentActivity commentactivity, Activity activity1) {
		activity = commentactivity;
		activity2 = activity1;
	}

	@Override
	public final void run() {
		int ai[] = new int[2];
		activity.sendButton.getLocationInWindow(ai);
		// Converts the top y into a distance from the screen bottom plus 10. For example, height
		// 1280 and y 1100 give 190.
		ai[1] = Tools.getScreenSize(activity)[1] - ai[1] + 10;
		PopupWindowDialog.showFacePicker(activity2, activity2.getWindow().getDecorView(), ai, activity.contentEdit);
	}
}
