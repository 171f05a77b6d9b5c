/*
 * Timer task that, each time it runs, sends an empty message to the stored handler's target.
 */
package com.caltedex.wansha.common;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class Tools$4 extends TimerTask{
	private Handler handler;
	Tools$4(Handler handler) {
		this.handler = handler;
	}
	@Override
	public void run() {
        Message message = handler.obtainMessage();
        message.sendToTarget();
	}
}
