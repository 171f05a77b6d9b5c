/*
 * Load-more handler for MeetMapFragment: it increments the fragment's page, then requests that
 * page. Footer clicks do nothing.
 */
package com.caltedex.wansha.activity.wansha.meet;

import org.app.widget.OnLoadMoreListener;

final class GuideSearchLoadMoreListener implements OnLoadMoreListener {
	
	GuideSearchLoadMoreListener(MeetMapFragment context) {
		fragment = context;
	}

	final MeetMapFragment fragment;
	
	@Override
	public final void onFooterClick() {

	}
	
	@Override
	public final void onLoadMore() {
		fragment.page ++;
		fragment.loadData();
	}

}
