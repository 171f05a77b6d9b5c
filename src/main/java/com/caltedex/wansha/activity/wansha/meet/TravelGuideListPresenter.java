/*
 * Presenter behind PhotoTabFragment that requests related feeds for the host's name, passing the
 * fragment to each request. A refresh asks for page 0 and a further load asks for pageIndex.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.os.Bundle;

import com.caltedex.wansha.api.WanshaApi;

import org.app.util.ToastUtils;
import org.app.widget.PullListView;

public final class TravelGuideListPresenter extends MeetListPresenter {

	public TravelGuideListPresenter(PhotoTabFragment fragment,
			PullListView inListView, Bundle savedInstanceState, String uniqueId) {
		super(inListView, savedInstanceState, uniqueId);
		this.fragment = fragment;
	}

	final PhotoTabFragment fragment;

	private void requestPage(int pageIndex) {
		WanshaApi
				.listFeedRelated(fragment, fragment.activity.getName(), pageIndex);
	}

	@Override
	protected final void onRefresh() {
		requestPage(0);
	}

	@Override
	protected final boolean canLoadPage(int result) {
		// Every id returns false; only id 2438 also shows a toast.
		if (result == 2438) {
			ToastUtils.showToast(this.activity, "暂无相关活动");
		}
		return false;
	}

	@Override
	protected final void loadPage() {
		requestPage(pageIndex);
	}
}
