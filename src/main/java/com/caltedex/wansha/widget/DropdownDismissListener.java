/*
 * Turns the owning dropdown's arrow back down whenever its popup window closes, whatever closed
 * it.
 */
package com.caltedex.wansha.widget;

import android.widget.PopupWindow;

final class DropdownDismissListener implements PopupWindow.OnDismissListener {
    final DropdownPopup popup;

    DropdownDismissListener(DropdownPopup popup) {
        this.popup = popup;
    }

    public final void onDismiss() {
        this.popup.dropdown.setArrowState(-1);
    }
}
