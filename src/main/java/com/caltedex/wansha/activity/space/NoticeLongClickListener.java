/*
 * Opens the chat item menu for one message on long press and hands the message to
 * NoticeActionListener, which reads it back through this listener's notice field.
 */
package com.caltedex.wansha.activity.space;

import android.app.AlertDialog;
import android.view.View;

import com.caltedex.wansha.R;
import com.caltedex.wansha.entity.NoticeItem;

/**
 * 长按弹出显示NoticeActionListener的对话框
 * 
 */
final class NoticeLongClickListener implements View.OnLongClickListener
{
	final PrivateMessageAdapter	owner;
	NoticeItem	notice;

	public NoticeLongClickListener(PrivateMessageAdapter adapter, NoticeItem item)
	{
		this.owner = adapter;
		this.notice = item;
	}

	@Override
	public final boolean onLongClick(final View v)
	{
		new AlertDialog.Builder(owner.chatActivity).setItems(R.array.chat_item_menu, new NoticeActionListener(this)).show();
		// Returns false, so the long click is reported as not consumed.
		return false;
	}
}
