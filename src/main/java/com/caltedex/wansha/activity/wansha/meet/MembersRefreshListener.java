/*
 * On pull-to-refresh, sets refreshing and resets page to 1, so the reply replaces the members
 * list. It stamps the current time as the list's update time before fetching; header clicks do
 * nothing.
 */
package com.caltedex.wansha.activity.wansha.meet;

import java.util.Date;

import org.app.widget.OnRefreshListener;

final class MembersRefreshListener implements OnRefreshListener {
    final MeetMembersFragment owner;

    MembersRefreshListener(MeetMembersFragment meetMembersFragment) {
        this.owner = meetMembersFragment;
    }

    @Override
    public final void onRefresh() {
        this.owner.refreshing = true;
        this.owner.page = 1;
        this.owner.listView.setUpdateTime(new Date().toLocaleString());
        this.owner.fetchMembers();
    }

    @Override
    public final void onHeaderClick() {
    }
}
