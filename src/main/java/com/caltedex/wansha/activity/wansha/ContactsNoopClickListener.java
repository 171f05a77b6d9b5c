/*
 * Used as a dialog button listener when pressing the button should have no effect beyond the
 * dialog's own default closing.
 */
package com.caltedex.wansha.activity.wansha;

import android.content.DialogInterface;

/**
 * 不执行任何操作的按钮点击事件监听器
 */
final class ContactsNoopClickListener implements DialogInterface.OnClickListener {
	final ContactsActivity activity;

	ContactsNoopClickListener(ContactsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
