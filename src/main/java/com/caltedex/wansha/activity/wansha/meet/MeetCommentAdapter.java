/*
 * List adapter for the meeting discussion. It reads rows straight from the fragment's comments
 * list and leaves button setup and content binding to the fragment's static helpers.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.entity.Comment;

final class MeetCommentAdapter extends BaseAdapter {
	final MeetDiscussFragment outer;

	public MeetCommentAdapter(MeetDiscussFragment outer) {
		this.outer = outer;
	}

	@Override
	public final int getCount() {
		return outer.comments.size();
	}

	@Override
	public final Object getItem(int id) {
		// Returns the position itself as a boxed Integer, not the Comment, so callers that need
		// the comment must index outer.comments.
		return id;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		// A new row inflates comment_item and stores a CommentViewHolder in its tag. A recycled
		// row reuses that holder, so every row view passed back in must have been created here.
		if (convertView == null) {
			holder = new CommentViewHolder(this);
			convertView = outer.getActivity().getLayoutInflater().inflate(
					R.layout.comment_item, null);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.avatar);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.name);
			holder.likeButton = (Button) convertView
					.findViewById(R.id.like_button);
			holder.replyButton = (Button) convertView
					.findViewById(R.id.reply_button);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.lable_content);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		// Buttons and content are rebound on every call, because a recycled row still carries the
		// previous comment's listeners and text.
		MeetDiscussFragment.setupCommentButtons(outer, (Comment) outer.comments
				.get(position), holder.likeButton, holder.replyButton);
		MeetDiscussFragment.bindCommentView(outer,
				(Comment) outer.comments.get(position), holder);
		return convertView;
	}
}
