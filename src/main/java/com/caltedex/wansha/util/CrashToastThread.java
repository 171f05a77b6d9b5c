/*
 * Prepares a Looper on a fresh thread so the crash Toast can be shown there, then runs that loop,
 * which blocks this thread while the process lives.
 */
package com.caltedex.wansha.util;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread {
	
	final CrashHandler owner;
	
	CrashToastThread(CrashHandler ch){
		owner = ch;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		Toast.makeText(owner.context, "很抱歉，程序出现了一个未可预知的错误！", Toast.LENGTH_LONG).show();
		Looper.loop();
	}	
};
