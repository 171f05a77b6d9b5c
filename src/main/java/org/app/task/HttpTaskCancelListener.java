/*
 * Dialog cancel listener that cancels its HttpTask with interruption, which triggers that task's
 * onCancelled handling.
 */
package org.app.task;

import android.content.DialogInterface;

final class HttpTaskCancelListener implements DialogInterface.OnCancelListener{
	final HttpTask task;
	
	HttpTaskCancelListener(HttpTask task){
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
