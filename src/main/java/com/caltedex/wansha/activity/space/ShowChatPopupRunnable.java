/*
 * Shows the face picker for the chat input above the emoji button, anchored on the window's decor
 * view.
 */
package com.caltedex.wansha.activity.space;

import android.app.Activity;

import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;

final class ShowChatPopupRunnable implements Runnable
{
	final PrivateMessageChatActivity	chatActivity;
	private final Activity			context;

	public final void run()
	{
		int offset[] = new int[2];
		chatActivity.emojiButton.getLocationInWindow(offset);
		int screenHeight = Tools.getScreenSize(chatActivity)[1];
		// Turns the button's top y into its distance from the screen bottom plus 10: a screen 1920
		// high and a button top at 1700 give 230.
		offset[1] = screenHeight - offset[1] + 10;
		PopupWindowDialog.showFacePicker(context, context.getWindow().getDecorView(), offset, chatActivity.inputEdit);
	}

	ShowChatPopupRunnable(PrivateMessageChatActivity privateMessageChatActivity, Activity activity)
	{
		chatActivity = privateMessageChatActivity;
		context = activity;
	}
}
