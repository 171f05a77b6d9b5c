/*
 * Opens the detail screen of the meet bound to one pager page, reading the holder's id and type at
 * click time; the int type becomes a string by concatenation, e.g. 3 becomes "3".
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.view.View;

final class MeetDetailClickListener implements View.OnClickListener {
    final RecommendMeetFragment fragment;
    private final MeetItemViewHolder holder;

    MeetDetailClickListener(RecommendMeetFragment fragment, MeetItemViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        MeetUtils.openMeetDetail(this.fragment.getActivity(), this.holder.meetId, "" + this.holder.meetType);
    }
}
