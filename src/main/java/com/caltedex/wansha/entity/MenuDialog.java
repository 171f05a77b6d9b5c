/*
 * Builds a title-less dialog from R.layout.menu_dialog and binds its two rows to listener objects,
 * each handed this MenuDialog. Touching outside closes the dialog, and show only displays what the
 * constructor prepared.
 */
package com.caltedex.wansha.entity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.caltedex.wansha.R;

/**
 * 菜单键弹出的菜单: switch account (AccountMgrActivity) or quit (the context's
 * SlideStateListener.onSlideChanged, which shows the offline notice dialog).
 */
public final class MenuDialog {

	final Context context;
	final Dialog dialog;

	public MenuDialog(Context context) {
		this.context = context;
		this.dialog = new Dialog(context);
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.menu_dialog, null);
		// Both row ids must exist in menu_dialog, since findViewById gives null otherwise and the
		// call that follows would throw.
		view.findViewById(R.id.vg_logout).setOnClickListener(new AccountMenuClickListener(this));
		view.findViewById(R.id.vg_quit).setOnClickListener(new SlideMenuClickListener(this));
		this.dialog.setContentView(view);
		this.dialog.setCanceledOnTouchOutside(true);
	}

	public final void show() {
		dialog.show();
	}
}
