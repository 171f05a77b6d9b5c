/*
 * Opens OtherSpaceActivity for the sender of a message, passing its uid as othersUid; the intent
 * is built with the adapter's context but started from the chat activity.
 */
package com.caltedex.wansha.activity.space;

import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.entity.NoticeItem;

/**
 * 点击后进入对方个人空间
 *
 */
final class OtherSpaceClickListener2 implements View.OnClickListener {
	final PrivateMessageAdapter		owner;
	private final NoticeItem	notice;

	OtherSpaceClickListener2(final PrivateMessageAdapter adapter, final NoticeItem item) {
		owner = adapter;
		notice = item;
	}

	public final void onClick(final View v) {
		Intent intent = new Intent(owner.context, OtherSpaceActivity.class);
		intent.putExtra("othersUid", notice.uid);
		owner.chatActivity.startActivity(intent);
	}
}
