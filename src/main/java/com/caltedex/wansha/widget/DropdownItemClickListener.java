/*
 * Handles a tap on a row of the dropdown list by showing that item's text as the dropdown label,
 * reporting the position to the listener if one is set, and closing the popup.
 */
package com.caltedex.wansha.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    private final ArrayList items;
    final DropdownPopup popup;

    DropdownItemClickListener(DropdownPopup popup, ArrayList items) {
        this.popup = popup;
        this.items = items;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items must be Strings, or this cast throws.
        String str = (String)this.items.get(position);
        this.popup.dropdown.setLabel(str);
        if (this.popup.listener != null)
            this.popup.listener.onPositionSelected(position);
        // Dismissing also fires DropdownDismissListener, which turns the arrow back down.
        this.popup.popup.dismiss();
    }
}
