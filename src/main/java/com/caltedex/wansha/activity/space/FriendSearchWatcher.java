/*
 * Filters the friend list after each edit of the search box and shows the result through a new
 * FriendListAdapter; the before and on change callbacks do nothing.
 */
package com.caltedex.wansha.activity.space;

import android.text.Editable;
import android.text.TextWatcher;

import com.caltedex.wansha.entity.FriendEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据输入框输入的字符串，过滤好友列表
 * 
 */
final class FriendSearchWatcher implements TextWatcher
{

	public void afterTextChanged(Editable editable)
	{
		List friendList = new ArrayList();
		// Matching always runs over the activity's full friendList, so deleting characters widens
		// the result again.
		for (int i = 0; i < activity.friendList.size(); i++)
		{
			FriendEntity entity = (FriendEntity) activity.friendList.get(i);
			if (entity.matches(editable))
			{
				friendList.add(entity);
			}
		}

		// Building the adapter also rebuilds the activity's letter index for the filtered rows.
		activity.adapter = new FriendListAdapter(activity, activity, friendList);
		activity.friendListView.setAdapter(activity.adapter);
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	FriendSearchWatcher(MessageFriendActivity messagefriendactivity)
	{
		super();
		activity = messagefriendactivity;
	}

	final MessageFriendActivity	activity;

}
