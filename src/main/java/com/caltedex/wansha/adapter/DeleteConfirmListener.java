/*
 * Confirms a deletion by asking the hosting message activity to show its popup for the
 * long-pressed message.
 */
package com.caltedex.wansha.adapter;

import android.content.DialogInterface;

import com.caltedex.wansha.activity.space.MessageActivity;

final class DeleteConfirmListener implements DialogInterface.OnClickListener{
	final OperationDialogListener parent;

	DeleteConfirmListener(OperationDialogListener parent){
		this.parent = parent;
	}

	/**
	 * Type 3 messages pass only the message id; other types also pass their type.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//检查消息类型
		if(parent.parent.item.mType==3){
			((MessageActivity)parent.parent.adapter.activity).showPopup(parent.parent.item.msgId);
		}else{
			((MessageActivity)parent.parent.adapter.activity).showPopupWithType(parent.parent.item.msgId, parent.parent.item.mType);
		}
		dialog.dismiss();
	}
}
