/*
 * Holds the button, avatar and two text views of one row for a MembersAdapter, with a reference
 * back to that adapter.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class NoteViewHolder {

	NoteViewHolder(MembersAdapter membersadapter) {
		owner = membersadapter;
	}

	Button actionButton;
	ImageView avatar;
	TextView infoText;
	TextView nameText;
	final MembersAdapter owner;
}
