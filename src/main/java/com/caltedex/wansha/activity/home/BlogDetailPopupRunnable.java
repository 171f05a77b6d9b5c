/*
 * Shows the face picker over activity2's decor view, anchored from the emoji button and typing
 * into the comment input.
 */
package com.caltedex.wansha.activity.home;

import android.app.Activity;

import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;

final class BlogDetailPopupRunnable implements Runnable {
	final BlogDetailActivity activity;
	private final Activity activity2;

	BlogDetailPopupRunnable(BlogDetailActivity blogdetailactivity, Activity activity1) {
		activity = blogdetailactivity;
		activity2 = activity1;
	}

	@Override
	public final void run() {
		int ai[] = new int[2];
		activity.emojiButton.getLocationInWindow(ai);
		// Converts the button's top y into its distance from the screen bottom plus 10. For
		// example, height 1920 and y 1700 give 230.
		ai[1] = Tools.getScreenSize(activity)[1] - ai[1] + 10;
		PopupWindowDialog.showFacePicker(activity2, activity2.getWindow().getDecorView(),
				ai, activity.commentInput);
	}
}
