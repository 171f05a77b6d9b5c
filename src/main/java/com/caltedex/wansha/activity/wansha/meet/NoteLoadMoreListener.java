/*
 * On load-more, puts the intro fragment in append mode, advances page by one and requests that
 * page; footer clicks do nothing.
 */
package com.caltedex.wansha.activity.wansha.meet;

final class NoteLoadMoreListener implements
		org.app.widget.OnLoadMoreListener {

	NoteLoadMoreListener(ActivityIntroFragment activityintrofragment) {
		owner = activityintrofragment;
	}

	@Override
	public final void onFooterClick() {
	}

	@Override
	public final void onLoadMore() {
		owner.refreshing = false;
        ActivityIntroFragment fragment = owner;
        fragment.page = fragment.page + 1;
		owner.requestFeeds();
	}

	final ActivityIntroFragment owner;
}
