/*
 * Drives the resend countdown in the registration verify dialog. Each message shows arg1 and posts
 * arg1 − 1 one second later, so a start of 59 counts the text down from 59 to 0. The -1 message
 * re-enables the resend button and resets the text to "60".
 */
package com.caltedex.wansha.activity.login;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {

	final RegisterActivity activity;

	CountdownHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		int countdown = msg.arg1;
		if (countdown < 0) {
			activity.resendButton.setEnabled(true);
			activity.countdownText.setText("60");
		} else {
			activity.countdownText.setText(countdown + "");
			Message delayMsg = activity.countdownHandler.obtainMessage();
			delayMsg.arg1 = --countdown;
			delayMsg.what = activity.countdownMessageId;
			activity.countdownHandler.sendMessageDelayed(delayMsg, 1000);
		}
	}

}
