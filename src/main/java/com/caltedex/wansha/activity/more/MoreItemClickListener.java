/*
 * Handles taps on the More menu list by row position: 0 to 4 open the account, settings, upgrade,
 * about and feedback flows, and 5 shows the offline notice dialog.
 */
package com.caltedex.wansha.activity.more;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.caltedex.wansha.activity.OfflineNotice;
import com.caltedex.wansha.util.Logger;

final class MoreItemClickListener implements
		AdapterView.OnItemClickListener {
    final MoreActivity activity;

    MoreItemClickListener(MoreActivity moreActivity) {
        super();
        activity = moreActivity;
    }

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Every tap's position is logged; positions outside 0 to 5 fall through the switch and do
		// nothing.
		Logger.logInfo("MoreActivity", "click item -----" + position);
		switch (position) {
		case 0:
			activity.startActivity(new Intent(activity, AccountMgrActivity.class));
			break;
		case 1:
			activity.startActivity(new Intent(activity, SettingActivity.class));
			break;
		case 2:
			// Upgrade goes through MoreActivity's static helper instead of starting an activity
			// here.
			MoreActivity.startUpgrade(activity);
			break;
		case 3:
			activity.startActivity(new Intent(activity, AboutActivity.class));
			break;
		case 4:
			activity.startActivity(new Intent(activity, FeedbackActivity.class));
			break;
		case 5:
			OfflineNotice.showOfflineNoticeDialog(activity);
			break;
		}
	}
}
