package org.app.widget;

/**
 * Pull-to-refresh callback of PullScrollView.
 */
public interface PullRefreshListener {

    /**
     * PullScrollView's only refresh hook. No state is passed, so an implementation keeps whatever
     * it needs itself.
     */
    public void onRefresh();
}
