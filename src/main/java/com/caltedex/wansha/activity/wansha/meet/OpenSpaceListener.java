/*
 * Opens OtherSpaceActivity for one member row, passing the member's uid as a string extra named
 * othersUid.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.activity.space.OtherSpaceActivity;
import com.caltedex.wansha.entity.MemberInfo;

final class OpenSpaceListener implements android.view.View.OnClickListener {
	OpenSpaceListener(MeetMembersAdapter meetmembersadapter,
			com.caltedex.wansha.entity.MemberInfo memberinfo) {
		owner = meetmembersadapter;
		member = memberinfo;
	}

	@Override
	public final void onClick(View view) {
		// The activity is started from the context given to MeetMembersAdapter, so that context
		// must be able to start activities.
		Intent intent = new Intent(owner.context,
				OtherSpaceActivity.class);
		intent.putExtra("othersUid", (new StringBuilder()).append(member.uid)
				.toString());
		owner.context.startActivity(intent);
	}

	final MeetMembersAdapter owner;
	private final MemberInfo member;
}
