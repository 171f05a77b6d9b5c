/*
 * Load-more handler for MemberTabFragment. It clears refreshing so the response is appended, then
 * advances page and requests it.
 */
package com.caltedex.wansha.activity.wansha.meet;

import org.app.widget.OnLoadMoreListener;

final class TravelGuideNoteLoadMoreListener implements OnLoadMoreListener {
	
	TravelGuideNoteLoadMoreListener(MemberTabFragment context) {
		fragment = context;
	}

	final MemberTabFragment fragment;
	
	@Override
	public final void onFooterClick() {

	}
	
	@Override
	public final void onLoadMore() {
		fragment.refreshing = false;
		fragment.page ++;
		fragment.loadData();
	}

}
