/*
 * Acts on the long-press options: the first item opens the message and the second asks for delete
 * confirmation, while other indexes do nothing.
 */
package com.caltedex.wansha.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

final class OperationDialogListener implements DialogInterface.OnClickListener {

	private final View currentView;
	
	final MessageLongClickListener parent;
	
	OperationDialogListener(MessageLongClickListener parent, View v) {
		this.parent = parent;
		this.currentView = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == 0){
			// The stored view is the row container, not the avatar, so openItem takes its message
			// path rather than the profile path.
			parent.adapter.openItem(parent.item, currentView);
		}else if(which == 1){
			new AlertDialog.Builder(parent.adapter.activity)
			.setTitle("确认")
			.setMessage("是否删除该信息？")
			.setPositiveButton("是", new DeleteConfirmListener(this))
			.setNegativeButton("否", new CancelDialogListener(this))
			.show();
		}
	}
}
