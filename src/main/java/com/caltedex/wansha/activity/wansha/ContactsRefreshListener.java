/*
 * On pull-to-refresh, writes the current time in locale format into the list header, clears
 * refreshing, and requests page 1 of the phone list. It then resets the sync state. A header tap
 * does nothing.
 */
package com.caltedex.wansha.activity.wansha;

import com.caltedex.wansha.api.WanshaApi;

import org.app.widget.OnRefreshListener;

import java.util.Date;

final class ContactsRefreshListener implements OnRefreshListener {
	final ContactsActivity activity;

	ContactsRefreshListener(ContactsActivity activity) {
		this.activity = activity;
	}

	// implements OnRefreshListener
	@Override
	public final void onRefresh() {
		this.activity.lstvContacts.setLastUpdateTime((new Date()).toLocaleString());
		this.activity.refreshing = false;
		WanshaApi.loadPhoneList(this.activity, 1);
		ContactsActivity.resetSyncState(this.activity);
	}

	// implements OnRefreshListener
	@Override
	public final void onHeaderClick() {
	}

}
