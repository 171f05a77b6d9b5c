/*
 * Forwards pull-to-refresh to PullListViewManager.refresh after first clearing the loadingMore
 * flag, and ignores header clicks.
 */
package com.caltedex.wansha.widget;

import org.app.widget.OnRefreshListener;

final class ManagerRefreshListener implements OnRefreshListener {

	/**
	 * 数据管理者
	 */
	final PullListViewManager manager;
	
    ManagerRefreshListener(PullListViewManager mgr) {
        manager = mgr;
    }

	@Override
	public final void onRefresh() {
        manager.loadingMore = false;
        manager.refresh();
	}

	@Override
	public final void onHeaderClick() {
		
	}
}
