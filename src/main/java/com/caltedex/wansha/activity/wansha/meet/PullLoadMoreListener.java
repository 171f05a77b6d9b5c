/*
 * Load-more handler of the discussion list. Reaching the bottom calls loadComments on the
 * fragment, and footer clicks do nothing.
 */
package com.caltedex.wansha.activity.wansha.meet;

import org.app.widget.OnLoadMoreListener;

final class PullLoadMoreListener implements OnLoadMoreListener {
	final MeetDiscussFragment outer ;
	

	PullLoadMoreListener(MeetDiscussFragment outer) {
		super();
		this.outer = outer;
	}

	@Override
	public final void onFooterClick() {

	}

	@Override
	public final void onLoadMore() {
		// 底部
		outer.loadComments();

	}
}
