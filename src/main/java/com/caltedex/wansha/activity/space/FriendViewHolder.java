/*
 * Caches the views of one friend row so FriendListAdapter.getView can rebind recycled rows without
 * repeated findViewById calls; the byte constructor just forwards to the private one.
 */
package com.caltedex.wansha.activity.space;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 视图
 * 
 */
final class FriendViewHolder
{
	View		rowView;
	TextView	letterText;
	TextView	nameText;
	ImageView	avatarImage;

	final FriendListAdapter	adapter;

	private FriendViewHolder(FriendListAdapter friendListAdapter)
	{
		super();
		adapter = friendListAdapter;
	}

	FriendViewHolder(FriendListAdapter friendListAdapter, byte byte0)
	{
		this(friendListAdapter);
	}
}
