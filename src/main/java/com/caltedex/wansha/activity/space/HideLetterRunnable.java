/*
 * Task that hides MessageFriendActivity's floating index letter when run; the byte constructor
 * forwards to the private one.
 */
package com.caltedex.wansha.activity.space;

import android.view.View;

/**
 * 1秒后隐藏字母，用于在拖动时显示字母
 * 
 */
final class HideLetterRunnable implements Runnable
{
	@Override
	public final void run()
	{
		// GONE also removes the label from layout, not just from view.
		activity.floatingLabel.setVisibility(View.GONE);
	}

	final MessageFriendActivity	activity;

	private HideLetterRunnable(MessageFriendActivity messagefriendactivity)
	{
		super();
		activity = messagefriendactivity;
	}

	HideLetterRunnable(MessageFriendActivity messagefriendactivity, byte byte0)
	{
		this(messagefriendactivity);
	}
}
