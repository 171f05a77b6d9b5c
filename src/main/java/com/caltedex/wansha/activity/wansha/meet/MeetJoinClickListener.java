/*
 * Handles the sign-up area of a recommend pager page by opening the meet detail screen through
 * MeetUtils.openMeetDetail, passing the holder's meet id and its type as a decimal string.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.view.View;

final class MeetJoinClickListener implements View.OnClickListener {
    final RecommendMeetFragment fragment;
    private final MeetItemViewHolder holder;

    MeetJoinClickListener(RecommendMeetFragment fragment, MeetItemViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        MeetUtils.openMeetDetail(this.fragment.getActivity(), this.holder.meetId, "" + this.holder.meetType);
    }
}
