/*
 * Provides the paging base for a PullListView, where subclasses override loadPage, onRefresh and
 * onResult while the attached listeners drive pageIndex and loadingMore. Pull-to-refresh resets to
 * page 1 and stamps the update time. Load-more increments pageIndex before calling loadPage. The
 * page index and the last refresh time carry across recreation through saveState and the
 * constructor's Bundle.
 */
package com.caltedex.wansha.widget;

import android.app.Activity;
import android.os.Bundle;

import org.app.util.TimeUtils;
import org.app.widget.PullListView;

public class PullListViewManager {
    protected int pageIndex;
    protected boolean loadingMore;//是否是下拉加载更多
    protected String lastRefreshTime;
    public Activity activity;
    public PullListView listView;

    public PullListViewManager(PullListView listView,  Bundle savedInstanceState) {
        this.listView = listView;
        this.activity = (Activity)listView.getContext();
        if(savedInstanceState != null) {
            // A missing key gives page 1, and with no saved Bundle pageIndex stays at its default
            // 0 until refresh sets it.
            pageIndex = savedInstanceState.getInt("PullListViewManagerPageIndex",1);
            String time = savedInstanceState.getString("PullListViewManagerTIME_KEY");
            if(time != null) {
                listView.setUpdateTime(time);
            }
        }
        listView.setOnRefreshListener(new ManagerRefreshListener(this));
        listView.setOnLoadMoreListener(new ManagerLoadMoreListener(this));
    }

    protected void loadPage() {}

    public final void saveState(Bundle savedInstanceState) {
        savedInstanceState.putInt("PullListViewManagerPageIndex",pageIndex);
        savedInstanceState.putString("PullListViewManagerTIME_KEY",lastRefreshTime);
    }

    protected void onResult(Object... arrayOfObject) {}

    protected void onRefresh() {}

    /**
     * 重置，下拉刷新，清空数据，重新加载
     */
    public final void refresh(){
        lastRefreshTime = TimeUtils.now();
        listView.setUpdateTime(lastRefreshTime);
        listView.setFooterEnabled(false);
        loadingMore = false;
        // onRefresh runs before pageIndex is reset, so a subclass hook still sees the old page
        // number.
        onRefresh();
        pageIndex = 1;
        listView.startRefresh();
    }
}
