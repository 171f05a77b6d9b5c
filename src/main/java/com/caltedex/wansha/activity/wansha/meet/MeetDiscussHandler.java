/*
 * Handler that makes the discussion fragment call updateActionButton on message
 * UPDATE_ACTION_BUTTON, on the thread whose Looper it was built with. Other codes are ignored.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.os.Handler;
import android.os.Message;

final class MeetDiscussHandler extends Handler {
	
	public static final int UPDATE_ACTION_BUTTON = 0;
	final MeetDiscussFragment outer ;
	

	MeetDiscussHandler(MeetDiscussFragment outer) {
		super();
		this.outer = outer;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case UPDATE_ACTION_BUTTON:
			outer.updateActionButton();
			break;
		default:
			break;
		}
	}
}
