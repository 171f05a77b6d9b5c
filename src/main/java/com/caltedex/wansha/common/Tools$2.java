/*
 * Timer task that, when run, toggles the soft keyboard through the stored context's input method
 * service, passing HIDE_NOT_ALWAYS as the hide flags.
 */
package com.caltedex.wansha.common;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class Tools$2 extends TimerTask{
	private Context context;
	Tools$2(Context context) {
		this.context = context;
	}
	@Override
	public void run() {
	    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
