/*
 * Caches the child views of one member row, so MeetMembersAdapter looks them up only when the row
 * is first inflated.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class MemberViewHolder {

	MemberViewHolder(MeetMembersAdapter meetmembersadapter) {
		owner = meetmembersadapter;
		container = null;
	}

	public Button actionButton;
	public ImageView avatar;
	ViewGroup container;
	public TextView nameText;
	final MeetMembersAdapter owner;
}
