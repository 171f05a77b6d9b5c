/*
 * Loads meet search results for MeetListPresenter, which drives paging through the onRefresh,
 * loadPage and canLoadPage hooks. Every request goes through fetchMeets, which reads the filters
 * from the search activity at call time. canLoadPage adds a fallback that retries the search
 * across all cities.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.os.Bundle;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.api.WanshaApi;

import org.app.widget.PullListView;

public final class MeetSearchResultLoader extends MeetListPresenter {
    final MeetSearchResultActivity searchActivity;

    public MeetSearchResultLoader(MeetSearchResultActivity activity, PullListView listView, Bundle requestParams, String aType) {
        super(listView, requestParams, aType);
        this.searchActivity = activity;
    }

    /**
     * Type "1" picks the advanced filter search; any other value, null included, runs the keyword
     * search.
     */
    private void fetchMeets(int page) {
        if ("1".equals(this.searchActivity.type)) {
            WanshaApi.listAdvancedSearch((BaseActivity) this.activity, this.searchActivity.city, this.searchActivity.chooseType, this.searchActivity.chooseDuration, this.searchActivity.choosePrice, this.searchActivity.chooseLastest, page);
        } else {
            WanshaApi.searchActivities((BaseActivity) this.activity, page, this.searchActivity.city, this.searchActivity.meetType, this.searchActivity.keyword);
        }
    }

    @Override // com.caltedex.wansha.activity.wansha.meet.MeetListPresenter
    protected final boolean canLoadPage(int page) {
        // For presenter type "4", before page 2, with a city set: the city is cleared and the
        // current page refetched, and true reports that a request was issued; once cleared, the
        // empty city keeps this branch from running again.
        if (this.type.equals("4") && this.pageIndex < 2 && !"".equals(this.searchActivity.city)) {
            this.searchActivity.showToast(this.searchActivity.getString(R.string.meet_search_all_ctiy));
            this.searchActivity.city = "";
            fetchMeets(this.pageIndex);
            return true;
        }
        return false;
    }

    @Override // com.caltedex.wansha.activity.wansha.meet.MeetListPresenter
    protected final void onRefresh() {
        fetchMeets(0);
    }

    @Override // com.caltedex.wansha.activity.wansha.meet.MeetListPresenter
    protected final void loadPage() {
        fetchMeets(this.pageIndex);
    }
}
