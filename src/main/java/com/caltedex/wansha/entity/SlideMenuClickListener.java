/*
 * Handles a click on a MenuDialog entry by notifying the dialog's context that the slide state
 * changed, then dismissing the dialog. The context must implement SlideStateListener, or the cast
 * throws.
 */
package com.caltedex.wansha.entity;

import android.view.View;

import com.caltedex.wansha.slide.SlideStateListener;

final class SlideMenuClickListener implements View.OnClickListener {
	SlideMenuClickListener(MenuDialog menuDialog) {
		this.popup = menuDialog;
	}

	@Override
	public final void onClick(View view) {
		((SlideStateListener) this.popup.context).onSlideChanged();
		this.popup.dialog.dismiss();
	}

	final MenuDialog popup;
}
