package com.caltedex.wansha.activity.wansha.meet;

import java.util.Date;

import org.app.widget.OnRefreshListener;

/**
 * 刷新列表并发请求
 */
final class PullRefreshListener implements OnRefreshListener {
	/**
	 * Pull-to-refresh for the discussion list: it restarts paging from the newest comments and
	 * stamps the refresh time before loading again.
	 */
	final MeetDiscussFragment outer ;

	PullRefreshListener(MeetDiscussFragment outer) {
		super();
		this.outer = outer;
	}

	@Override
	public final void onRefresh() {
		MeetDiscussFragment.resetMinCommentId(outer);
		// toLocaleString formats the time with the device locale and default time zone.
		String time = new Date().toLocaleString();
		outer.listView.setUpdateTime(time);
		outer.loadComments();
	}

	@Override
	public final void onHeaderClick() {
	}
}
