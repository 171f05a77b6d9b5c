/*
 * Handler whose message 0 re-runs loadMeetInfo on the intro fragment, giving that method its 100
 * ms retry loop.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.os.Handler;
import android.os.Message;

final class NoteHandler extends Handler {

	NoteHandler(ActivityIntroFragment activityintrofragment) {
		super();
		owner = activityintrofragment;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0)
			owner.loadMeetInfo();
	}

	final ActivityIntroFragment owner;
}
