/*
 * Keeps the first group of the guide list from collapsing: a click on group 0 re-expands it and
 * returns true to consume the click, while any other group returns false and keeps the list's
 * default expand and collapse toggle.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.view.View;
import android.widget.ExpandableListView;

final class GuideGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final TravelGuideFragment fragment;

    GuideGroupClickListener(TravelGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.ExpandableListView.OnGroupClickListener
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (groupPosition == 0) {
            this.fragment.guideList.expandGroup(0);
            return true;
        }
        return false;
    }
}
