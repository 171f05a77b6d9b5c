/*
 * Forwards the list's load-more event to PullListViewManager. It marks the load as an append,
 * moves to the next page and calls loadPage, while footer clicks do nothing.
 */
package com.caltedex.wansha.widget;

import org.app.widget.OnLoadMoreListener;

final class ManagerLoadMoreListener implements OnLoadMoreListener {


	final PullListViewManager manager;
	
    ManagerLoadMoreListener(PullListViewManager mgr) {
        manager = mgr;
    }
    

	@Override
	public final void onFooterClick() {
		
	}

	@Override
	public final void onLoadMore() {
		manager.loadingMore = true;
		manager.pageIndex++;
        manager.loadPage();
	}
    
}
