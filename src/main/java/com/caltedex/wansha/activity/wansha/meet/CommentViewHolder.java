/*
 * Caches the five child views of one comment row, so MeetCommentAdapter can rebind a recycled row
 * without searching its layout again.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class CommentViewHolder {

	ImageView avatarView;
	TextView nameView;
	Button replyButton;
	Button likeButton;
	TextView contentView;
	final MeetCommentAdapter adapter ;

	public CommentViewHolder(MeetCommentAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
}
