/*
 * Shows the members who joined a meet, loaded page by page into the shared members list that both
 * adapters read. requestMembers keeps rescheduling itself through RefreshHandler every 100 ms
 * while the host's detail is null or members is non-empty, and calls fetchMembers only when the
 * detail is present and the list is empty. The refresh and load-more listeners set page and
 * refreshing before fetching. onResult then replaces or extends members and also handles member
 * removal (id 2407) and follow changes (1031, 1032). When getCityName equals the organizer uid,
 * the view uses MembersAdapter; otherwise it uses MeetMembersAdapter.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.space.OtherSpaceActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.entity.MemberInfo;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;
import java.util.Date;

import org.app.task2.ResponseListener;
import org.app.util.FontUtils;
import org.app.widget.PullListView;
import org.json.JSONArray;
import org.json.JSONObject;

public class MeetMembersFragment extends Fragment implements AdapterView.OnItemClickListener, ResponseListener {
    /**
     * Host activity, set in onAttach by a cast, so the fragment can only attach to a
     * MeetDetailActivity.
     */
    MeetDetailActivity activity;
    private MembersAdapter adminAdapter;
    private MeetMembersAdapter memberAdapter;
    /**
     * One-based page sent to listJoiners; refresh resets it to 1 and load-more increments it.
     */
    int page = 1;
    /**
     * Position in members that a successful 2407 reply removes; it must be set before the removal
     * request is sent.
     */
    int removeIndex;
    /**
     * True when the next 2406 reply replaces members and false when it appends a page. It starts
     * true, so the first load replaces the list.
     */
    boolean refreshing = true;
    PullListView listView;
    /**
     * Kept on the fragment, so a recreated view shows the no-more footer again.
     */
    private boolean noMoreData = false;
    Handler handler = new RefreshHandler(this);
    /**
     * Raw list of MemberInfo shared with whichever adapter is created; onResult mutates it and
     * then notifies that adapter.
     */
    final ArrayList members = new ArrayList();

    // waits until the meet detail is loaded before requesting the members
    final void requestMembers() {
        // Reschedules while the detail is not loaded yet, or while members already holds rows.
        if (this.activity.getDetail() == null || this.members.size() != 0) {
            this.handler.sendEmptyMessageDelayed(0, 100);
        } else {
            fetchMembers();
        }
    }

    final void fetchMembers() {
        WanshaApi.listJoiners(this, this.activity.activityId, this.page);
    }

    private void notifyAdapters() {
        // If both adapters exist, only memberAdapter is notified.
        if (this.memberAdapter != null) {
            this.memberAdapter.notifyDataSetChanged();
        } else if (this.adminAdapter != null) {
            this.adminAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets followState on the first member with a matching uid; an unknown uid changes nothing
     * but still refreshes the follow adapter.
     */
    private void setMemberCount(int tarUid, int status) {
        for (int i = 0; i < this.members.size(); i++) {
            if (((MemberInfo) this.members.get(i)).uid == tarUid) {
                ((MemberInfo) this.members.get(i)).followState = status;
                break;
            }
        }
        if (this.memberAdapter != null) {
            this.memberAdapter.notifyDataSetChanged();
        }
    }

    private void showToast(String text) {
        Toast.makeText(this.activity, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logInfo("MeetMembersFragment", "onCreateView");
        requestMembers();
        View v = inflater.inflate(R.layout.meet_members_fragment, null);
        // The host activity handles the back button, so it must implement View.OnClickListener.
        v.findViewById(R.id.imageview_back).setOnClickListener((MeetDetailActivity) getActivity());
        v.findViewById(R.id.participant_imageview).setVisibility(View.GONE);
        FontUtils.applyFontToView(this.activity, v);
        this.listView = (PullListView) v.findViewById(R.id.listview);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnRefreshListener(new MembersRefreshListener(this));
        this.listView.setOnLoadMoreListener(new MembersLoadMoreListener(this));
        // The update time uses Date.toLocaleString, so its format follows the device locale.
        this.listView.setUpdateTime(new Date().toLocaleString());
        // A members list that survives view recreation is shown without starting a new pull.
        if (this.members.size() == 0) {
            this.listView.startRefresh();
        }
        // If the detail or its info is missing, no adapter is set and the list stays empty.
        if (this.activity.getDetail() != null && this.activity.getDetail().getInfo() != null) {
            // Compares getCityName's value with organizerUid as strings. On a match, the organizer
            // layout with dial and remove actions is used and row taps open profiles.
            if (this.activity.getCityName().equals(this.activity.getDetail().getInfo().organizerUid)) {
                this.listView.setDivider(getResources().getDrawable(R.drawable.line1));
                this.adminAdapter = new MembersAdapter(this, this.activity);
                this.listView.setAdapterWithTime(this.adminAdapter);
            } else {
                this.memberAdapter = new MeetMembersAdapter(this, this.activity);
                this.listView.setAdapterWithTime(this.memberAdapter);
            }
        }
        // Restores the end-of-list footer for a list that already reached its last page before the
        // view was rebuilt.
        if (this.noMoreData) {
            this.listView.showLoadMore();
            this.listView.showNoMore();
        }
        return v;
    }

    @Override
    public final void onAttach(Activity activity) {
        // The activity is stored before super.onAttach, so it is available as soon as attachment
        // proceeds.
        this.activity = (MeetDetailActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Replies come back through onResult: 1031 sets followState 1 and 1032 sets it to 0 on the
     * member whose uid matches follow_uid.
     */
    public final void sendRequest(String friUid, boolean action) {
        WanshaApi.setFollow(this, friUid, action);
    }

    @Override
    public final void onResult(Object... obj) {
        // Replies arriving after detach or while the activity finishes are dropped.
        if (!isDetached() && !this.activity.isFinishing()) {
            JSONObject entity = (JSONObject) obj[0];
            int id = ((Integer) obj[1]).intValue();
            // A null reply stops both the pull and the load-more indicators, since the failed
            // request's kind is not checked.
            if (entity == null) {
                Toast.makeText(this.activity, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                this.listView.onRefreshComplete();
                this.listView.loadMoreDone();
                return;
            }
            int type;
            switch (id) {
                case 2406:
                    if (entity.optInt("success") == 1) {
                        JSONArray array = entity.optJSONArray("list");
                        if (array != null) {
                            // On refresh the old members are cleared before the new page is added;
                            // on load-more the page is appended.
                            if (this.refreshing) {
                                this.members.clear();
                                Logger.logDebug("MeetMembersFragment", "刷新时先清空成员列表");
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jSubObject1 = array.optJSONObject(i);
                                MemberInfo entity2 = new MemberInfo(jSubObject1);
                                this.members.add(entity2);
                            }
                            notifyAdapters();
                            if (this.refreshing) {
                                if (this.members.size() > 0) {
                                    this.listView.completeRefresh(false, new Date().toLocaleString());
                                } else {
                                    this.listView.completeRefresh(true, new Date().toLocaleString());
                                }
                            } else if (array.length() == 0) {
                                this.listView.setNoMore(true);
                                this.noMoreData = true;
                            } else {
                                this.listView.loadMoreDone();
                            }
                            // type first holds the meet status (status 3 skips the check below)
                            // and is then reused for joinCount.
                            type = this.activity.getDetail().status;
                            if (!(type == 3 || this.activity.getDetail() == null || this.activity.getDetail().getInfo() == null)) {
                                type = this.activity.getDetail().getInfo().joinCount;
                                // Shows joinCount minus the listed count when the list holds a
                                // partial page of 30. For example, 25 listed with joinCount 28
                                // shows 3, 45 listed with 50 shows 5, and 60 listed shows nothing
                                // because 60 % 30 is 0.
                                if (((this.members.size() < 30 && this.members.size() > 0) || this.members.size() % 30 != 0) && type > this.members.size()) {
                                    Toast.makeText(this.activity, "通过其他渠道报名人数：" + (type - this.members.size()), 1).show();
                                }
                            }
                        }
                    } else {
                        showToast(entity.optString("err_msg"));
                        this.listView.onRefreshComplete();
                        this.listView.loadMoreDone();
                    }
                    break;
                case 2407:
                    if (entity.optInt("success") == 1) {
                        type = entity.optInt("join_num");
                        // join_num from the reply becomes the new joinCount, and the member at
                        // removeIndex leaves the list.
                        this.members.remove(this.removeIndex);
                        if (!(this.activity.getDetail() == null || this.activity.getDetail().getInfo() == null)) {
                            this.activity.getDetail().getInfo().joinCount = type;
                        }
                        notifyAdapters();
                    } else {
                        showToast(entity.optString("err_msg"));
                    }
                    break;
                case 1031:
                    if (entity.optInt("success") == 1) {
                        setMemberCount(entity.optInt("follow_uid"), 1);
                    } else {
                        showToast(entity.optString("err_msg"));
                    }
                    break;
                case 1032:
                    if (entity.optInt("success") == 1) {
                        setMemberCount(entity.optInt("follow_uid"), 0);
                    } else {
                        showToast(entity.optString("err_msg"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onResume() {
        Logger.logInfo("MeetMembersFragment", "onResume");
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        // Only the organizer's list opens profiles. position is reduced by one because the pull
        // list places one row before the members.
        if (this.adminAdapter != null) {
            MemberInfo entity = (MemberInfo) this.members.get(position - 1);
            Intent intent = new Intent(this.activity, OtherSpaceActivity.class);
            intent.putExtra("othersUid", String.valueOf(entity.uid));
            startActivity(intent);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
}
