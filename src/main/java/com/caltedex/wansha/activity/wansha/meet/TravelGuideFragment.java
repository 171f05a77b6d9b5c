/*
 * Shows one travel guide: a title bar with the host activity's name, a header with the guide image
 * and a nearby-friends link, and an expandable list of the guide's sections. onAttach stores the
 * host, which onCreateView needs for the title, back button and guide id. If no GuideInfo is held
 * yet, onCreateView shows the progress bar and requests the guide, and onResult builds the list
 * once it arrives; if one is held from an earlier view, the list is bound at once.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.wansha.GuideNearbyFriendsActivity;
import com.caltedex.wansha.adapter.ExpandableGroupAdapter;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.entity.GuideInfo;
import com.caltedex.wansha.image.ImageHelper;

import org.app.task2.ResponseListener;
import org.app.util.FontUtils;
import org.json.JSONObject;

public class TravelGuideFragment extends Fragment implements View.OnClickListener, ResponseListener {
    /**
     * Set in onAttach; the cast throws ClassCastException for any host that is not a
     * TravelGuideActivity.
     */
    private TravelGuideActivity activity;
    private ExpandableGroupAdapter guideAdapter;
    private GuideInfo guideInfo;
    ExpandableListView guideList;
    private ProgressBar loadingBar;

    /**
     * Needs guideInfo and guideList to be set. The header is added before setAdapter, and group 0
     * is expanded only when there is at least one group, after which GuideGroupClickListener keeps
     * it open.
     */
    private void bindGuideList() {
        GuideInfo guide = this.guideInfo;
        View header = LayoutInflater.from(this.activity).inflate(R.layout.travel_guide_header, (ViewGroup) null);
        ImageHelper.loadImage((ImageView) header.findViewById(R.id.guide_image), guide.img, this.activity);
        header.findViewById(R.id.nearby_count).setOnClickListener(this);
        this.guideList.addHeaderView(header);
        this.guideAdapter = new ExpandableGroupAdapter(this.activity, guide.sectionMap, guide.dateline);
        this.guideList.setOnGroupClickListener(new GuideGroupClickListener(this));
        this.guideList.setAdapter(this.guideAdapter);
        if (this.guideAdapter.getGroupCount() > 0) {
            this.guideList.expandGroup(0);
        }
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.travel_guide_fragment, (ViewGroup) null);
        // Back clicks go to the host activity, which therefore has to implement
        // View.OnClickListener.
        fragmentView.findViewById(R.id.btn_back).setOnClickListener(this.activity);
        TextView titleBar = (TextView) fragmentView.findViewById(R.id.title_text);
        titleBar.setText(this.activity.getName());
        titleBar.setTypeface(FontUtils.getFont((Context) this.activity));
        this.loadingBar = (ProgressBar) fragmentView.findViewById(R.id.refresh_progressBar);
        if (this.guideInfo == null) {
            this.loadingBar.setVisibility(0);
        }
        this.guideList = (ExpandableListView) fragmentView.findViewById(R.id.detail_list);
        if (this.guideInfo == null) {
            WanshaApi.getTourismDetail(this, this.activity.getId());
        } else {
            bindGuideList();
        }
        return fragmentView;
    }

    @Override // android.support.v4.app.Fragment
    public void onAttach(Activity activity) {
        this.activity = (TravelGuideActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onResult(Object... params) {
        // Drops replies that arrive after detach or while the host is finishing.
        if (isDetached() || this.activity.isFinishing()) {
            return;
        }
        JSONObject json = (JSONObject) params[0];
        int key = ((Integer) params[1]).intValue();
        if (json == null) {
            Toast.makeText(this.activity, getString(R.string.net_error), 0).show();
        } else {
            switch (key) {
                case 2803:
                    // Only key 2803 is handled. With success 1 the progress bar is hidden even
                    // when "data" is missing, which leaves the list without a header or adapter;
                    // otherwise err_msg is toasted and the bar stays visible.
                    if (json.optInt("success") == 1) {
                        JSONObject obj = json.optJSONObject("data");
                        if (obj != null) {
                            this.guideInfo = new GuideInfo(obj);
                            bindGuideList();
                        }
                        this.loadingBar.setVisibility(8);
                        break;
                    } else {
                        Toast.makeText(this.activity, json.optString("err_msg"), 0).show();
                        break;
                    }
                default:
                    break;
            }
        }
    }

    @Override
    public void onFinish() {
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Only the header's nearby_count view is wired to this listener; it opens the nearby
        // friends screen with this guide's id.
        switch (v.getId()) {
            case R.id.nearby_count:
                Intent intent = new Intent(this.activity, (Class<?>) GuideNearbyFriendsActivity.class);
                intent.putExtra("id", this.activity.getId());
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
    }
}
