/*
 * On load more, advances one page counter and requests that page with the activity's page size and
 * image size. When gridMode is true it advances listPage, otherwise gridPage. A footer tap clears
 * loading.
 */
package com.caltedex.wansha.activity.wansha;

import com.caltedex.wansha.api.WanshaApi;

import org.app.widget.OnLoadMoreListener;

final class FamousHallLoadMoreListener implements OnLoadMoreListener {
	final FamousHallActivity activity;

	FamousHallLoadMoreListener(FamousHallActivity activity) {
		this.activity = activity;
	}

	// implements OnLoadMoreListener
	@Override
	public final void onFooterClick() {
		this.activity.loading = false;
	}

	// implements OnLoadMoreListener
	@Override
	public final void onLoadMore() {
		if (this.activity.gridMode) {
			FamousHallActivity activity = this.activity;
			// For example, listPage 2 becomes 3, and page 3 is requested.
			activity.listPage = activity.listPage + 1;
			WanshaApi.listExpertsPage(this.activity, this.activity.listPage,
					this.activity.pageItemCount, this.activity.imageSize);
		} else {
			this.activity.gridPage++;
			WanshaApi.listExpertsPage(this.activity, this.activity.gridPage,
					this.activity.pageItemCount, this.activity.imageSize);
		}
	}

}
