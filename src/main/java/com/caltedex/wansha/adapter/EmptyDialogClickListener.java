/*
 * Click listener that does nothing, used for the menu's cancel button; the AlertDialog closes
 * itself after the press.
 */
package com.caltedex.wansha.adapter;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

	final BlogListAdapter adapter;

	EmptyDialogClickListener(BlogListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
