/*
 * Loads the next members page when the list asks for more. refreshing is cleared first so the
 * reply is appended rather than replacing the list, then page is incremented before fetching.
 * Footer clicks do nothing.
 */
package com.caltedex.wansha.activity.wansha.meet;

import org.app.widget.OnLoadMoreListener;

final class MembersLoadMoreListener implements OnLoadMoreListener {
    final MeetMembersFragment owner;

    MembersLoadMoreListener(MeetMembersFragment meetMembersFragment) {
        this.owner = meetMembersFragment;
    }

    @Override
    public final void onFooterClick() {
    }

    @Override
    public final void onLoadMore() {
        this.owner.refreshing = false;
        MeetMembersFragment meetMembersFragment = this.owner;
        meetMembersFragment.page++;
        this.owner.fetchMembers();
    }
}
