/*
 * Dismisses the delete confirmation dialog when its negative button is pressed, and does nothing
 * else.
 */
package com.caltedex.wansha.adapter;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener{
	
	final OperationDialogListener parent;
	
	CancelDialogListener(OperationDialogListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
