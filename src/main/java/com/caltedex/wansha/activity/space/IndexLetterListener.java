/*
 * Jumps the friend list to the first row of a selected index letter and shows that letter in the
 * floating label for one second. A null map, or a letter missing from indexMap, is ignored.
 */
package com.caltedex.wansha.activity.space;

import android.view.View;

import com.caltedex.wansha.widget.StringSelectListener;

/**
 * 选中索引字符，跳转到好友列表相应位置显示索引字符
 * 
 */
final class IndexLetterListener implements StringSelectListener
{
	@Override
	public final void onStringSelected(String s)
	{
		if (activity.indexMap != null && activity.indexMap.get(s) != null)
		{
			int position = ((Integer) activity.indexMap.get(s)).intValue();
			activity.friendListView.setSelection(position);
			activity.floatingLabel.setText(activity.sections[position]);
			activity.floatingLabel.setVisibility(View.VISIBLE);
			// Cancelling the pending hide first makes a new selection restart the one-second
			// timer, so an earlier post can't hide the label early.
			activity.handler.removeCallbacks(activity.dismissTask);
			activity.handler.postDelayed(activity.dismissTask, 1000L);
		}
	}

	final MessageFriendActivity	activity;

	private IndexLetterListener(MessageFriendActivity messagefriendactivity)
	{
		super();
		activity = messagefriendactivity;
	}

	IndexLetterListener(MessageFriendActivity messagefriendactivity, byte byte0)
	{
		this(messagefriendactivity);
	}
}
