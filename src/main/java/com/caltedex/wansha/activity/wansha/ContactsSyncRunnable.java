/*
 * If syncEnabled is set, installs listeners, starts a contact load in upload mode and builds the
 * adapter while that load is still running. Otherwise it starts a load in display mode, which
 * shows a loading popup.
 */
package com.caltedex.wansha.activity.wansha;

import android.content.Context;

final class ContactsSyncRunnable implements Runnable {
	final ContactsActivity activity;

	ContactsSyncRunnable(ContactsActivity activity) {
		this.activity = activity;
	}

	// implements Runnable
	@Override
	public final void run() {
		if (this.activity.syncEnabled) {
			this.activity.setListeners();
			(new ContactLoadTask(this.activity, false))
					.execute(new Context[] { this.activity });
			this.activity.initAdapter();
		} else {
			(new ContactLoadTask(this.activity, true))
					.execute(new Context[] { this.activity });
		}
	}
}
