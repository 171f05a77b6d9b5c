package org.app.widget;

/**
 * Pull-to-refresh callbacks of PullListView: a released pull, and a click on the header.
 */
public interface OnRefreshListener {

    public void onRefresh();

    /**
     * A header click goes through HeaderClickListener to PullListView.performHeaderClick.
     */
    public void onHeaderClick();
}
