/*
 * Opens the dropdown's popup list with the stored items when the dropdown is clicked, then turns
 * its arrow to the up (open) state.
 */
package com.caltedex.wansha.widget;

import android.view.View;

import java.util.ArrayList;

final class DropdownClickListener implements View.OnClickListener {
    private final ArrayList items;
    private final DropdownPopup popup;
    final DropdownView dropdown;

    DropdownClickListener(DropdownView dropdown, DropdownPopup popup, ArrayList items) {
        this.dropdown = dropdown;
        this.popup = popup;
        this.items = items;
    }

    public final void onClick(View view) {
        this.popup.show(this.items);
        this.dropdown.setArrowState(1);
    }
}
