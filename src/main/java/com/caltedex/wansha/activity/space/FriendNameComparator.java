/*
 * Orders friends by sort key without regard to case, giving the sorted order FriendListAdapter
 * needs for one index entry per letter; each argument must be a FriendEntity.
 */
package com.caltedex.wansha.activity.space;

import com.caltedex.wansha.entity.FriendEntity;

import java.util.Comparator;

/**
 * 好友列表排序
 * 
 */
final class FriendNameComparator implements Comparator
{
	public int compare(Object obj, Object obj1)
	{
		FriendEntity friend1 = (FriendEntity) obj;
		FriendEntity friend2 = (FriendEntity) obj1;
		return friend1.getSortKey().compareToIgnoreCase(friend2.getSortKey());
	}

	FriendNameComparator(MessageFriendActivity messagefriendactivity)
	{
		super();
		activity = messagefriendactivity;
	}

	final MessageFriendActivity	activity;
}
