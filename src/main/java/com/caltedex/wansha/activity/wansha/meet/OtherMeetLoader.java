/*
 * Pages through another user's meets for MeetListPresenter: refresh requests page 0 and loadPage
 * requests the presenter's current pageIndex, both through listOtherActivities with the uid read
 * from the owning activity when each request starts, so a later change to that uid applies to the
 * next page.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.os.Bundle;

import com.caltedex.wansha.api.WanshaApi;

import org.app.widget.PullListView;

public final class OtherMeetLoader extends MeetListPresenter {
    final OtherMeetActivity otherMeetActivity;

    public OtherMeetLoader(OtherMeetActivity activity, PullListView listView, Bundle requestParams, String aType) {
        super(listView, requestParams, aType);
        this.otherMeetActivity = activity;
    }

    private void fetchOtherMeets(int page) {
        WanshaApi.listOtherActivities(this.otherMeetActivity, page, this.otherMeetActivity.uid);
    }

    @Override // com.caltedex.wansha.activity.wansha.meet.MeetListPresenter
    protected final void onRefresh() {
        fetchOtherMeets(0);
    }

    @Override // com.caltedex.wansha.activity.wansha.meet.MeetListPresenter
    protected final void loadPage() {
        fetchOtherMeets(this.pageIndex);
    }
}
