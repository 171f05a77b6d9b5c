/*
 * Lists friends and shows a letter header above the first row of each initial letter. It also
 * builds the letter-to-row index used by the activity's index bar. Each new adapter replaces the
 * activity's indexMap and sections, so the adapter built last defines where index letters jump.
 */
package com.caltedex.wansha.activity.space;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.entity.FriendEntity;
import com.caltedex.wansha.image.ImageHelper;

import java.util.HashMap;
import java.util.List;

final class FriendListAdapter extends BaseAdapter
{
	Context					context;
	final MessageFriendActivity	activity;

	public final int getCount()
	{
		return items.size();
	}

	public final Object getItem(int i)
	{
		return items.get(i);
	}

	public final long getItemId(int i)
	{
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		FriendViewHolder holder;
		View rowView;
		if (view == null)
		{
			rowView = inflater.inflate(R.layout.friend_list_item, null);
			holder = new FriendViewHolder(this, (byte) 0);
			holder.letterText = (TextView) rowView.findViewById(R.id.letter_index);
			holder.nameText = (TextView) rowView.findViewById(R.id.name);
			holder.avatarImage = (ImageView) rowView.findViewById(R.id.avatar);
			holder.rowView = rowView.findViewById(R.id.inner_layout);
			rowView.setTag(holder);
		}
		else
		{
			rowView = view;
			holder = (FriendViewHolder) rowView.getTag();
		}
		FriendEntity friend = (FriendEntity) items.get(i);
		holder.nameText.setText(friend.nickname);
		ImageHelper.loadImage(holder.avatarImage, friend.avatar, context);
		String s = MessageFriendActivity.getFirstLetter(friend.getSortKey());
		// Row 0 compares against a single space, so it shows its letter unless that letter is
		// itself a space; later rows show it only when it differs from the previous row's.
		String s2 = i - 1 < 0 ? " " : MessageFriendActivity.getFirstLetter(((FriendEntity) items.get(i - 1)).getSortKey());
		if (!s2.equals(s))
		{
			holder.letterText.setVisibility(View.VISIBLE);
			holder.letterText.setText(s);
		}
		else
		{
			holder.letterText.setVisibility(View.GONE);
		}
		// A fresh click listener is bound on every call because a recycled row may now show a
		// different friend.
		holder.rowView.setOnClickListener(new OpenChatClickListener(this, friend));
		return rowView;
	}

	private List				items;
	private LayoutInflater	inflater;

	public FriendListAdapter(MessageFriendActivity messagefriendactivity, Context context1, List list)
	{
		super();
		activity = messagefriendactivity;
		context = context1;
		inflater = LayoutInflater.from(context1);
		items = list;
		activity.indexMap = new HashMap();
		activity.sections = new String[list.size()];
		// With sort keys whose first letters are A, A, B, indexMap becomes {A:0, B:2} and sections
		// becomes [A, null, B]. The list must be sorted, or a letter that starts two separate runs
		// is mapped to the later one.
		for (int i = 0; i < list.size(); i++)
		{
			String s = MessageFriendActivity.getFirstLetter(((FriendEntity) list.get(i)).getSortKey());
			String s1 = i - 1 < 0 ? " " : MessageFriendActivity.getFirstLetter(((FriendEntity) list.get(i - 1)).getSortKey());
			if (!s1.equals(s))
			{
				activity.indexMap.put(s, Integer.valueOf(i));
				activity.sections[i] = s;
			}
		}

	}
}
