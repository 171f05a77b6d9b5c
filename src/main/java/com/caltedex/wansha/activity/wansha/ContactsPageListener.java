/*
 * On load more, sets refreshing to true and requests the phone-list page stored in currentPage.
 * That page number is read as it is and not advanced here. A footer tap does nothing.
 */
package com.caltedex.wansha.activity.wansha;

import com.caltedex.wansha.api.WanshaApi;

import org.app.widget.OnLoadMoreListener;

final class ContactsPageListener implements OnLoadMoreListener {
	final ContactsActivity activity;

	ContactsPageListener(ContactsActivity activity) {
		this.activity = activity;
	}

	// implements OnLoadMoreListener
	@Override
	public final void onFooterClick() {
	}

	// implements OnLoadMoreListener
	@Override
	public final void onLoadMore() {
		this.activity.refreshing = true;
		WanshaApi.loadPhoneList(this.activity, this.activity.currentPage);
	}

}
