/*
 * Keeps a pull-to-refresh list of meets backed by the local MeetDataHelper cache. The constructor
 * opens the database and binds a cursor over the rows stored under this list's type. onResult
 * turns each server reply into cache deletes and inserts followed by a cursor requery, so the list
 * always shows cached rows rather than the reply itself. Refresh request ids replace the type's
 * rows and page-load ids append to them. After release closes the cursor and database, every later
 * reply is ignored.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.CursorAdapter;

import com.caltedex.wansha.R;
import com.caltedex.wansha.adapter.MeetCursorAdapter;
import com.caltedex.wansha.data.cache.MeetDataHelper;
import com.caltedex.wansha.entity.ActivityJoinInfo;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.NetworkTips;
import com.caltedex.wansha.widget.PullListViewManager;

import java.util.ArrayList;

import org.app.util.TimeUtils;
import org.app.util.ToastUtils;
import org.app.widget.PullListView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetListPresenter extends PullListViewManager {
    /**
     * Cursor adapter over the cached rows for this type; any cache change needs
     * getCursor().requery() before the list shows it.
     */
    protected CursorAdapter adapter;
    private MeetDataHelper cache;
    /**
     * Set only by release; once true, onResult returns at once, so a late reply never touches the
     * closed cursor or database.
     */
    private boolean finished;
    protected Fragment parentFragment;
    /**
     * The "belong" key under which rows are cached. Types "2", "3" and "4" also choose the
     * empty-list toast, and type "2" keeps online activities.
     */
    protected String type;
    public final String tag = MeetListPresenter.class.getSimpleName();

    public MeetListPresenter(PullListView listView, Bundle savedInstanceState, Fragment parentFragment, String type) {
        this(listView, savedInstanceState, type);
        this.parentFragment = parentFragment;
    }

    public MeetListPresenter(PullListView listView, Bundle savedInstanceState, String type) {
        super(listView, savedInstanceState);
        this.type = type;
        this.cache = new MeetDataHelper(this.activity);
        this.cache.openDatabase();
        // Every type except "1" starts with its cached rows wiped, so only type "1" shows stored
        // meets before the first reply arrives.
        if (!"1".equals(type)) {
            MeetDataHelper.deleteByBelong(type);
        }
        Cursor cursor = MeetDataHelper.queryByBelong(type);
        this.adapter = new MeetCursorAdapter(this.activity, cursor);
        // When no earlier refresh time is set, the current time is shown as the list's update
        // time.
        if (this.lastRefreshTime == null) {
            this.lastRefreshTime = TimeUtils.now();
        }
        listView.setUpdateTime(this.lastRefreshTime);
        listView.setAdapterWithTime(this.adapter);
    }

    /**
     * The int parameter is the request id, not the list's string type. A failed reply toasts
     * err_msg, or a generic network message when err_msg is empty, and returns an empty list. A
     * missing err_msg or success key throws and returns an empty list with no toast. A JSON error
     * midway returns the meets parsed so far.
     */
    private ArrayList parseList(JSONObject entity, int type) {
        ArrayList<ActivityJoinInfo> result = new ArrayList<ActivityJoinInfo>();
        try {
            String err = entity.getString("err_msg");
            if (entity.getInt("success") != 1) {
                if (err != null && !"".equals(err)) {
                    ToastUtils.showToast(this.activity, err);
                } else {
                    ToastUtils.showToastResource(this.activity, R.string.net_request_error, 0);
                }
                return result;
            }
            JSONArray list = entity.getJSONArray("list");
            int listSize = list.length();
            Logger.logDebug(this.tag, "jsonCount = " + String.valueOf(listSize));
            if (listSize <= 0) {
                return result;
            }
            for (int i = 0; i < listSize; i++) {
                JSONObject jsonObj = list.getJSONObject(i);
                ActivityJoinInfo meet = new ActivityJoinInfo();
                meet.parseJson(jsonObj);
                // online activities (type 3) are only listed for these requests
                if (this.type.equals("2") || type == 2438 || type == 2439 || type == 2425 || type == 2435) {
                    result.add(meet);
                } else if (meet.activityType != 3) {
                    result.add(meet);
                } else {
                    Logger.logInfo(this.tag, "在线活动 : " + meet.title);
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null or blank keyword leaves the adapter's current keyword in place rather than clearing
     * it.
     */
    public final void applyFilter(String s) {
        if (s != null && !s.trim().equals("")) {
            ((MeetCursorAdapter) this.adapter).setKeyword(s);
        }
    }

    /**
     * obj[0] is the JSON reply, or null on network failure, and obj[1] is the request id. Ids
     * 2420–2425 and 2438 are refreshes; 2431–2435 and 2439 are page loads.
     */
    @Override
    public final void onResult(Object... obj) {
        if (!this.finished) {
            this.cache.openDatabase();
            int type = Integer.parseInt(obj[1].toString());
            JSONObject entity = (JSONObject) obj[0];
            // On network failure, only the indicator matching the request kind is stopped; the
            // cache and list stay as they were.
            if (entity == null) {
                NetworkTips.showNetworkError(this.activity);
                switch (type) {
                    case 2420:
                    case 2421:
                    case 2422:
                    case 2423:
                    case 2424:
                    case 2425:
                    case 2438:
                        this.listView.onRefreshComplete();
                        return;
                    case 2431:
                    case 2432:
                    case 2433:
                    case 2434:
                    case 2435:
                    case 2439:
                        this.listView.loadMoreDone();
                        return;
                    default:
                        return;
                }
            }
            switch (type) {
                case 2420:
                case 2421:
                case 2422:
                case 2423:
                case 2424:
                case 2425:
                case 2438:
                    ArrayList<ActivityJoinInfo> listGet = parseList(entity, type);
                    String time = TimeUtils.now();
                    // The type's rows are deleted before the result size is checked, so a failed
                    // or empty refresh leaves the list empty.
                    MeetDataHelper.deleteByBelong(this.type);
                    if (listGet.size() > 0) {
                        this.listView.setFooterEnabled(true);
                        // completeRefresh gets false here when rows arrived and true below when
                        // none did.
                        this.listView.completeRefresh(false, time);
                        MeetDataHelper.insertMeetList(listGet, this.type);
                        this.adapter.getCursor().requery();
                        this.listView.setSelection(0);
                        return;
                    } else if (!canLoadPage(type)) {
                        this.listView.completeRefresh(true, time);
                        if (this.type.equals("4")) {
                            ToastUtils.showToastResource(this.activity, R.string.no_serach_meet_data, 1);
                        } else if (this.type.equals("2")) {
                            ToastUtils.showToastResource(this.activity, R.string.no_join_meet_data, 1);
                        } else if (this.type.equals("3")) {
                            ToastUtils.showToastResource(this.activity, R.string.no_fav_meet_data, 1);
                        }
                        // The requery is needed because the delete above changed the cache even
                        // though nothing was inserted.
                        this.adapter.getCursor().requery();
                        return;
                    } else {
                        return;
                    }
                case 2431:
                case 2432:
                case 2433:
                case 2434:
                case 2435:
                case 2439:
                    ArrayList list2 = parseList(entity, type);
                    // An empty page means no more data; the toast appears only when at least 10
                    // rows are already shown.
                    if (list2.size() == 0) {
                        this.listView.setNoMore(true);
                        if (this.adapter.getCount() >= 10) {
                            ToastUtils.showToastResource(this.activity, R.string.toast_already_last_page, 0);
                            return;
                        }
                        return;
                    }
                    // New page rows are stored under the same type key, after the existing ones,
                    // and the requery makes the cursor include them.
                    MeetDataHelper.insertMeetList(list2, this.type);
                    this.adapter.getCursor().requery();
                    this.listView.setNoMore(false);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Hook for subclasses, given the refresh request id. The base class returns false, which means
     * an empty refresh ends the list.
     */
    protected boolean canLoadPage(int id) {
        return false;
    }

    /**
     * Closes the cursor before the database and then sets finished, so replies still in flight are
     * dropped.
     */
    public final void release() {
        this.adapter.getCursor().close();
        this.cache.closeDatabase();
        this.finished = true;
    }

    /**
     * Fetches only when the adapter has no rows. Otherwise it just re-enables the footer, so
     * load-more can continue from the cached rows.
     */
    public final void refreshList() {
        if (this.adapter.isEmpty()) {
            refresh();
        } else {
            this.listView.setFooterEnabled(true);
        }
    }
}
