/*
 * Handler that calls refreshView on the intro fragment when a REFRESH message arrives, on the
 * creating thread's Looper. Other codes are dropped.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.os.Handler;
import android.os.Message;

final class MeetIntroHandler extends Handler {

	public static final int REFRESH = 0;
	final MeetIntroFragment outer;

	MeetIntroHandler(MeetIntroFragment outer) {
		super();
		this.outer = outer;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case REFRESH:// 刷新界面
			outer.refreshView();
			break;
		default:
			break;
		}
	}
}
