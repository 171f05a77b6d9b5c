package org.app.widget;

import android.widget.AbsListView;

/**
 * Called by PullListView when scrolling stops, with the first visible position and one past the
 * last visible position.
 */
public interface OnListScrollListener {

    /**
     * The end is exclusive, so rows 3 through 7 in view give 3 and 8.
     */
    public void onScrollEnd(AbsListView view, int firstVisibleItem, int lastVisibleEnd);
}
