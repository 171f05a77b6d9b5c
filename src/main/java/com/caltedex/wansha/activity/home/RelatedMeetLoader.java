/*
 * Feeds MeetListPresenter's list by asking WanshaApi for feeds related to the activity's tag.
 * Loading a page uses the presenter's pageIndex, while a refresh always requests page 0.
 */
package com.caltedex.wansha.activity.home;

import android.os.Bundle;

import com.caltedex.wansha.activity.wansha.meet.MeetListPresenter;
import com.caltedex.wansha.api.WanshaApi;

import org.app.widget.PullListView;

public final class RelatedMeetLoader extends MeetListPresenter {
	final RelatedMeetActivity activity3;

	public RelatedMeetLoader(RelatedMeetActivity relatedmeetactivity, PullListView pulllistview, Bundle bundle, String s) {
		super(pulllistview, bundle, s);
		activity3 = relatedmeetactivity;
	}
	
	private void requestPage(int i) {
        WanshaApi.listFeedRelated(activity3, activity3.tag, i);
    }

	@Override
	protected final void loadPage() {
		requestPage(pageIndex);
	}

	@Override
	protected final void onRefresh() {
		 requestPage(0);
		
	}
}
