/*
 * Shows an options dialog on a long press of a message row; OperationDialogListener handles the
 * choice.
 */
package com.caltedex.wansha.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.caltedex.wansha.R;

final class MessageLongClickListener implements View.OnLongClickListener {

	final MessageCursorAdapter adapter;
	
	MessageHolder item = null;
	
	public MessageLongClickListener(MessageCursorAdapter adapter, MessageHolder item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public boolean onLongClick(View v) {
		new AlertDialog.Builder(adapter.activity)
		.setTitle("操作选项")
		.setItems(R.array.message_operation_items, new OperationDialogListener(this, v))
		.show();
		// Returning true consumes the press, so the row's click listener does not also fire.
		return true;
	}
	
}
