package org.app.widget;

/**
 * Load-more callbacks of PullListView: the last row came into view, or the footer was clicked.
 */
public interface OnLoadMoreListener {

    public void onLoadMore();

    /**
     * A footer click goes through FooterClickListener to PullListView.performFooterClick.
     */
    public void onFooterClick();
}
