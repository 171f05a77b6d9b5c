/*
 * Applies a picked option as the search fragment's selected city and reloads the search list.
 * Picking the city already selected sends no request.
 */
package com.caltedex.wansha.activity.wansha.meet;

import com.caltedex.wansha.widget.PositionSelectListener;

final class OptionSelectListener implements PositionSelectListener {
    private final String[] options;
    final MeetSearchFragment owner;

    OptionSelectListener(MeetSearchFragment meetSearchFragment, String[] strArr) {
        this.owner = meetSearchFragment;
        this.options = strArr;
    }

    @Override
    public final void onPositionSelected(int position) {
        // position must be a valid index into options. A null selectedCity never equals an option,
        // so the first pick always reloads.
        if (!this.options[position].equals(this.owner.selectedCity)) {
            this.owner.selectedCity = this.options[position];
            this.owner.listPresenter.refresh();
        }
    }
}
