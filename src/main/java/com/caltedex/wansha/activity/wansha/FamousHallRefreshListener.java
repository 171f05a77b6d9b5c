/*
 * Pull-to-refresh reloads the expert list from page 1. A header tap cancels any pending request
 * and clears loading.
 */
package com.caltedex.wansha.activity.wansha;

import com.caltedex.wansha.api.WanshaApi;

import org.app.widget.OnRefreshListener;

final class FamousHallRefreshListener implements OnRefreshListener {
	final FamousHallActivity activity;

	FamousHallRefreshListener(FamousHallActivity activity) {
		this.activity = activity;
	}

	// implements OnRefreshListener
	@Override
	public final void onRefresh() {
		// A pull is ignored while loading is set, so repeated pulls start only one request. Any
		// stored pendingRequest is cancelled and cleared before the new one is stored.
		if (!this.activity.loading) {
			this.activity.loading = true;
			if (this.activity.pendingRequest != null) {
				this.activity.pendingRequest.cancel(true);
				this.activity.pendingRequest = null;
			}
			// With gridMode true, listPage is reset to 1, otherwise gridPage. These are the same
			// counters the load-more listener advances.
			if (this.activity.gridMode) {
				this.activity.listPage = 1;
				this.activity.pendingRequest = WanshaApi.listExperts(
						this.activity, this.activity.listPage,
						this.activity.pageItemCount, this.activity.imageSize);
			} else {
				this.activity.gridPage = 1;
				this.activity.pendingRequest = WanshaApi.listExperts(
						this.activity, this.activity.gridPage,
						this.activity.pageItemCount, this.activity.imageSize);
			}
		}
	}

	// implements OnRefreshListener
	@Override
	public final void onHeaderClick() {
		if (this.activity.pendingRequest != null)
			this.activity.pendingRequest.cancel(true);
		this.activity.loading = false;
	}

}
