/*
 * Opens the face picker over the activity's window for the comment input. The y value passed is
 * the distance from the comment button's top to the screen bottom plus 10; for example, a 1920 px
 * screen and a button at y 1500 give 430.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.app.Activity;

import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;

final class ShowPopupRunnable implements Runnable {
	private final Activity activity;
	final MeetDiscussFragment outer ;
	

	ShowPopupRunnable(MeetDiscussFragment outer, Activity activity) {
		super();
		this.outer = outer;
		this.activity = activity;
	}

	@Override
	public final void run() {
		int[] location = new int[2];
		outer.commentButton.getLocationInWindow(location);
		location[1] = Tools.getScreenSize(outer.activity)[1]
				- location[1]
				+ 10;
		PopupWindowDialog.showFacePicker(activity,
				activity.getWindow().getDecorView(), location,
				outer.commentInput);
	}
}
