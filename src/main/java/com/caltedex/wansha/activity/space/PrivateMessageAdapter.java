/*
 * Turns the chat activity's messages list into rows of private_message_item, each holding two
 * layouts: one for the current user's messages and one for the other party's. Views are recycled
 * through a NoticeViewHolder stored as the row tag. Every bind reattaches click and long-click
 * listeners tied to that row's NoticeItem, so a recycled row never acts on its previous item. A
 * row shows a date header only when its dateline differs from the row above.
 */
package com.caltedex.wansha.activity.space;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.entity.NoticeItem;
import com.caltedex.wansha.image.ImageHelper;

final class PrivateMessageAdapter extends BaseAdapter {
	final PrivateMessageChatActivity chatActivity;
	Context context;

	public PrivateMessageAdapter(PrivateMessageChatActivity chatActivity,
			Context context) {
		this.chatActivity = chatActivity;
		this.context = context;
	}

	@Override
	public final int getCount() {
		// Reads the activity's list live, so callers must call notifyDataSetChanged after changing
		// it.
		return chatActivity.messages.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, boxed, not the NoticeItem.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		NoticeViewHolder viewHolder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder's references.
		if (convertView == null) {
			convertView = chatActivity.getLayoutInflater().inflate(
					R.layout.private_message_item, null);
			viewHolder = new NoticeViewHolder(this);
			viewHolder.titleText = ((TextView) convertView
					.findViewById(R.id.tvListTitle));
			viewHolder.avatarImage = ((ImageView) convertView
					.findViewById(R.id.ivOthersAvatar));
			viewHolder.nameText = ((TextView) convertView
					.findViewById(R.id.tvOthersContent));
			viewHolder.badgeImage = ((ImageView) convertView
					.findViewById(R.id.ivMyBadge));
			viewHolder.timeText = ((TextView) convertView
					.findViewById(R.id.tvTime));
			viewHolder.rootView = convertView.findViewById(R.id.rlContent);
			viewHolder.contentView = convertView
					.findViewById(R.id.rlOthersContent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NoticeViewHolder) convertView.getTag();
		}

		final NoticeItem noticeItem = chatActivity.messages.get(position);
		// Messages whose author field a matches the user's uid use the right-hand "own"
		// layout; others use the left-hand one.
		if (noticeItem.uid.equals(chatActivity.getUserNickname())) {
			// In this branch the text goes into timeText and the avatar into badgeImage; the other
			// branch fills avatarImage and nameText. Each branch also flips which of the two
			// layouts is visible.
			viewHolder.contentView.setVisibility(View.GONE);
			viewHolder.rootView.setVisibility(View.VISIBLE);
			ImageHelper.loadImage(viewHolder.badgeImage, noticeItem.avatar, 5,
					context);
			viewHolder.timeText
					.setText(Tools.htmlToSpannable(context, noticeItem.subject,
							false, true));
		} else {
			ImageHelper
					.loadImage(viewHolder.avatarImage, noticeItem.avatar, 5, context);
			viewHolder.nameText
					.setText(Tools.htmlToSpannable(context, noticeItem.subject,
							false, true));
			viewHolder.rootView.setVisibility(View.GONE);
			viewHolder.contentView.setVisibility(View.VISIBLE);
		}

		// 显示聊天详情日期
		if (position > 0
				&& noticeItem.dateline.equals(chatActivity.messages
						.get(position - 1).dateline)) {
			// Example: if rows 3 and 4 carry the same dateline string, row 4 hides its header and
			// row 3 keeps its own. Position 0 always shows its header.
			viewHolder.titleText.setVisibility(View.GONE);
		} else {
			viewHolder.titleText.setText(noticeItem.dateline);
			viewHolder.titleText.setVisibility(View.VISIBLE);
		}

		// New listener objects on every bind tie each control to this row's item. The avatar uses
		// OtherSpaceClickListener, which opens OtherSpaceActivity for the item's uid, and both
		// text views take long clicks.
		viewHolder.avatarImage.setOnClickListener(new OtherSpaceClickListener(
				this, noticeItem));
		viewHolder.badgeImage.setOnClickListener(new OtherSpaceClickListener2(
				this, noticeItem));
		viewHolder.timeText.setOnLongClickListener(new NoticeLongClickListener(
				this, noticeItem));
		viewHolder.nameText.setOnLongClickListener(new NoticeLongClickListener(
				this, noticeItem));
		return convertView;
	}
}
