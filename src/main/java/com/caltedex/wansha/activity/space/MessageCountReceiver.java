/*
 * Receives unread-count broadcasts and adds them to MessageActivity's badges. The private_message,
 * msg_count and notice_count extras, each 0 when absent, feed the private, system and reply
 * badges. Counts of zero or below are skipped, and refreshCounts runs on every broadcast.
 */
package com.caltedex.wansha.activity.space;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.util.Logger;

/**
 * 显示通知消息
 * 
 */
final class MessageCountReceiver extends BroadcastReceiver {

	public final void onReceive(Context context, Intent intent) {
		int privateCount = intent.getIntExtra("private_message", 0);
		int systemCount = intent.getIntExtra("msg_count", 0);
		int replyCount = intent.getIntExtra("notice_count", 0);

		Logger.logDebug("MessageActivity", "MessageReceiver->onReceive!!" + privateCount + "," + systemCount + "," + replyCount);
		if (systemCount > 0) {
			MessageActivity.addUnreadCount(activity.systemBadge, systemCount);
			activity.systemBadge.setVisibility(View.VISIBLE);
		}

		if (replyCount > 0) {
			MessageActivity.addUnreadCount(activity.replyBadge, replyCount);
			activity.replyBadge.setVisibility(View.VISIBLE);
		}

		// Unlike the other two, the private badge is not made visible here.
		if (privateCount > 0) {
			MessageActivity.addUnreadCount(activity.privateBadge, privateCount);
		}

		activity.refreshCounts();
	}

	final MessageActivity activity;

	MessageCountReceiver(MessageActivity messageactivity) {
		super();
		activity = messageactivity;
	}

	MessageCountReceiver(MessageActivity messageactivity, byte byte0) {
		this(messageactivity);
	}
}
