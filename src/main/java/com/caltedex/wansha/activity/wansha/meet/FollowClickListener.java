/*
 * Toggles following for one member row. A member with followState 1 gets sendRequest(uid, false),
 * and any other state gets sendRequest(uid, true), on the fragment behind the adapter.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.view.View;

import com.caltedex.wansha.entity.MemberInfo;

final class FollowClickListener implements android.view.View.OnClickListener {
	FollowClickListener(MeetMembersAdapter meetmembersadapter,
			com.caltedex.wansha.entity.MemberInfo memberinfo) {
		owner = meetmembersadapter;
		member = memberinfo;
	}

	@Override
	public final void onClick(View view) {
		if (member.followState == 1) {
			// The uid becomes a string by appending it to a StringBuilder.
			owner.owner.sendRequest((new StringBuilder())
					.append(member.uid).toString(), false);
			return;
		} else {
			owner.owner.sendRequest((new StringBuilder())
					.append(member.uid).toString(), true);
			return;
		}
	}

	final MeetMembersAdapter owner;
	private final MemberInfo member;
}
