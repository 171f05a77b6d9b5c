/*
 * Dialog cancel listener that cancels its UploadTask with interruption, so that task's onCancelled
 * runs.
 */
package org.app.task;

import android.content.DialogInterface;

final class UploadCancelListener implements DialogInterface.OnCancelListener{
	final UploadTask task;
	UploadCancelListener(UploadTask task){
		this.task = task;
	}
	@Override
	public final void onCancel(DialogInterface dialog) {
		this.task.cancel(true);
	}

}
