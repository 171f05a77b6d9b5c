/*
 * Holds the views of one row in PrivateMessageAdapter so a recycled row can be rebound without
 * looking its views up again.
 */
package com.caltedex.wansha.activity.space;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class NoticeViewHolder
{
	ImageView	avatarImage;
	ImageView	badgeImage;
	TextView	titleText;
	TextView	timeText;
	TextView	nameText;
	View		rootView;
	View		contentView;
	final PrivateMessageAdapter	adapter;

	NoticeViewHolder(PrivateMessageAdapter noticeListAdapter)
	{
		adapter = noticeListAdapter;
	}
}
