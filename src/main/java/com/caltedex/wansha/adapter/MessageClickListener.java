/*
 * Handles taps on a message row or its avatar: it clears the notification, then lets the adapter
 * open the bound message.
 */
package com.caltedex.wansha.adapter;

import android.view.View;

import com.caltedex.wansha.service.NoticeService;

final class MessageClickListener implements View.OnClickListener {

	final MessageCursorAdapter adapter;

	private MessageHolder item = null;

	public MessageClickListener(MessageCursorAdapter adapter, MessageHolder item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		NoticeService.cancelNotification();
		if (item != null) {
			adapter.openItem(item, v);
		}
	}
}
