/*
 * Confirm button of the remove-member dialog: dismisses it, then calls WanshaApi.removeJoiner for
 * the member's uid and the fragment's activityId, with the fragment as listener.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.DialogInterface;

final class RemoveMemberListener implements DialogInterface.OnClickListener {
	private final com.caltedex.wansha.entity.MemberInfo member;
	private final int position;

	RemoveMemberListener(RemoveMemberClickListener owner, int pos,
			com.caltedex.wansha.entity.MemberInfo minfo) {
		this.owner = owner;
		position = pos;
		member = minfo;
	}

	@Override
	public final void onClick(DialogInterface d, int w) {
		d.dismiss();
		com.caltedex.wansha.util.Logger.logDebug("MeetMembersFragment",
				(new StringBuilder("发送移除成员请求  position：")).append(position)
						.toString());
		com.caltedex.wansha.api.WanshaApi.removeJoiner(
				owner.adapter.owner,
				owner.adapter.owner.activity.activityId,
				member.uid);
		// The row position reaches the fragment's removeIndex only after removeJoiner has been
		// called.
		owner.adapter.owner.removeIndex = position;
	}

	final RemoveMemberClickListener owner;
}
