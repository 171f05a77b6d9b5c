/*
 * Shows the recommended meets for the chosen city as swipeable pages with a dot indicator. Each
 * onResume posts a ShowRecommendRunnable that requests the list; onResult parses the reply into
 * meetList, rebuilds pageViews with one empty container per meet and installs a new
 * RecommendPagerAdapter that fills those containers. A city change through onCityChanged requests
 * the list again, while the result of request 15 only applies the city and resets the pager to
 * page 0. The shared popup tip is dismissed on each reply received while attached and when the
 * view stops or is destroyed.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseFragment;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.entity.MeetInfo;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.ToastUtils;
import com.caltedex.wansha.widget.DotView;
import com.caltedex.wansha.widget.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

import org.app.task2.ResponseListener;
import org.app.util.TimeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendMeetFragment extends BaseFragment implements CityChangeListener, ResponseListener {
    static final String TAG = RecommendMeetFragment.class.getSimpleName();
    private ViewPager pager;
    DotView pageIndicator;
    private RecommendPagerAdapter pagerAdapter;
    /**
     * Built in onResult alongside meetList, one container per meet, so index i here and in
     * meetList describe the same page.
     */
    List pageViews;
    private MeetItemViewHolder holder = null;
    ArrayList meetList = null;
    private String headerText;
    View headerView = null;
    /**
     * The adapter overwrites detailButton and signupButton with the buttons of the page it
     * instantiated last.
     */
    View detailButton = null;
    public View signupButton = null;

    /**
     * Keeps only replies with success 1 and reads each "list" item into a MeetInfo; other replies
     * toast err_msg, or a generic network message when it is empty. Any missing key, err_msg
     * included, throws JSONException, which is only printed, so the result holds the items parsed
     * before the failure; it is never null.
     */
    private ArrayList parseMeetList(JSONObject json) {
        ArrayList result = new ArrayList();
        try {
            String errMsg = json.getString("err_msg");
            if (json.getInt("success") == 1) {
                JSONArray list = json.getJSONArray("list");
                int i = list.length();
                Logger.logDebug(TAG, "jsonCount = " + i);
                if (i > 0) {
                    for (int j = 0; j < i; ++j) {
                        JSONObject item = list.getJSONObject(j);
                        MeetInfo meet = new MeetInfo();
                        meet.id = item.getInt("id");
                        meet.uid = item.getString("uid");
                        meet.title = item.getString("title");
                        meet.beginTime = TimeUtils.formatDotDate(item.getString("begin_time"));
                        meet.endTime = TimeUtils.formatDotDate(item.getString("end_time"));
                        meet.city = item.getString("city");
                        meet.joinNum = item.getInt("join_num");
                        meet.favNum = item.getInt("fav_num");
                        meet.imageUrl = item.getString("img");
                        meet.remark = item.getString("remark");
                        meet.activityType = item.getInt("atype");
                        long period = item.optLong("period");
                        // optLong yields 0 when "period" is absent; dividing by 86400 seconds
                        // truncates to whole days, e.g. 190000 gives "2天".
                        meet.periodText = period / 86400L + "天";
                        result.add(meet);
                    }
                }
            } else {
                if ((errMsg != null) && (!"".equals(errMsg))) {
                    Toast.makeText(getActivity(), errMsg, 0).show();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.net_request_error), 0).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onCityChanged(String cityName) {
        // The header is updated first because the request reads the city back from headerView
        // through MeetUtils.getCityText.
        CityViewUtil.setCityText(this.headerView, cityName);
        WanshaApi.listRecommendActivities(this, MeetUtils.getCityText(this, this.headerView));
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getResources().getStringArray(R.array.meet_tab);
        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(getActivity(), inflater);
        titleBarBuilder.setTitle(getResources().getString(R.string.meet_recommend_title));
        titleBarBuilder.setSlideMode();
        this.headerView = CityViewUtil.createCityView(this, inflater);
        titleBarBuilder.setRightView(this.headerView);
        ViewGroup localView = titleBarBuilder.build();
        ViewGroup fragmentView = (ViewGroup) inflater.inflate(R.layout.recommend_meet_fragment, null);
        fragmentView.addView(localView, 0);
        this.pager = (ViewPager) fragmentView.findViewById(R.id.guide_pager);
        this.pageIndicator = (DotView) fragmentView.findViewById(R.id.dotView);
        this.headerText = CityViewUtil.getCityText(this.headerView);
        return fragmentView;
    }

    @Override // android.support.v4.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity.RESULT_CANCELED is 0, so a cancelled pick changes nothing. For request 15 the
        // returned city goes into the header and the pager and dots return to page 0 without
        // animation; any exception is only printed.
        if (resultCode != 0) {
            switch (requestCode) {
                case 15:
                    try {
                        MeetUtils.applyCityResult(data, this.headerView);
                        this.pager.setCurrentItem(0, false);
                        this.pageIndicator.setCurrentIndex(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Ignored once detached from an activity. data[0] is the reply, null meaning the request
     * failed, and data[1] is the request key parsed from its string form; only key 2420 is
     * handled.
     */
    @Override
    public void onResult(Object... data) {
        if (getActivity() == null) {
            return;
        }
        PopupWindowDialog.dismiss();
        JSONObject json = (JSONObject) data[0];
        if (json != null) {
            int key = Integer.parseInt(data[1].toString());
            switch (key) {
                case 2420:
                    this.meetList = parseMeetList(json);
                    ArrayList recommendMeetList = this.meetList;
                    if (recommendMeetList == null) {
                        Logger.logErrorMessage(TAG, " setAdapter recommendMeetList == null ");
                        return;
                    }
                    if (recommendMeetList.size() == 0) {
                        showToast(getString(R.string.toast_no_recommend_meet));
                    }
                    // Remember the page shown before the reload so the pager can return to it.
                    int pageIndex = this.pageIndicator != null ? this.pageIndicator.getCurrentIndex() : 0;
                    this.pageIndicator.setCount(recommendMeetList.size());
                    this.pager.setOnPageChangeListener(new RecommendPageListener(this));
                    this.pagerAdapter = new RecommendPagerAdapter(this, (byte) 0);
                    // One empty LinearLayout per meet; the adapter inflates the page content into
                    // it when the pager asks for that position.
                    this.pageViews = new ArrayList();
                    LayoutInflater.from(getActivity());
                    for (Object meet : recommendMeetList) {
                        this.pageViews.add(new LinearLayout(getActivity()));
                    }
                    Logger.logDebug(TAG, " setAdapter  recommendMeetList " + recommendMeetList.size());
                    this.pager.setAdapter(this.pagerAdapter);
                    // Clamps to the new last page, e.g. index 4 with 3 meets gives 2.
                    int newPageIndex = Math.min(pageIndex, this.pageViews.size() - 1);
                    this.pager.setCurrentItem(newPageIndex, false);
                    this.pageIndicator.setCurrentIndex(newPageIndex);
                    return;
                default:
                    return;
            }
        } else {
            ToastUtils.showToast(getActivity());
        }
    }

    @Override
    public void onFinish() {
    }

    @Override // android.support.v4.app.Fragment
    public void onResume() {
        // Posting moves the request out of onResume onto the UI thread's queue, and it happens on
        // every resume, so returning to this screen reloads the list.
        this.pager.post(new ShowRecommendRunnable(this));
        super.onResume();
    }

    @Override // android.support.v4.app.Fragment
    public void onStop() {
        PopupWindowDialog.dismiss();
        super.onStop();
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroyView() {
        PopupWindowDialog.dismiss();
        super.onDestroyView();
    }
}
