/*
 * Supplies one pager page per meet. instantiateItem takes the position's empty container from the
 * fragment's pageViews, inflates a fresh item layout into it, binds the MeetInfo at the same index
 * in meetList, wires the page's two buttons to open that meet and adds the container to the pager;
 * destroyItem empties the container and removes it. The container object doubles as the page key.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.entity.MeetInfo;
import com.caltedex.wansha.image.ImageHelper;
import com.caltedex.wansha.util.Logger;

final class RecommendPagerAdapter extends android.support.v4.view.PagerAdapter {
    final RecommendMeetFragment fragment;

    private RecommendPagerAdapter(RecommendMeetFragment fragment) {
        this.fragment = fragment;
    }

    RecommendPagerAdapter(RecommendMeetFragment fragment, byte b) {
        this(fragment);
    }

    @Override // android.support.v4.view.PagerAdapter
    public final int getCount() {
        return this.fragment.pageViews.size();
    }

    @Override // android.support.v4.view.PagerAdapter
    public final boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are keyed by their container view, which instantiateItem returns, so identity
        // comparison suffices.
        return arg0 == arg1;
    }

    @Override // android.support.v4.view.PagerAdapter
    public final Object instantiateItem(View container, int postion) {
        ViewGroup pageView = (ViewGroup) this.fragment.pageViews.get(postion);
        ViewGroup view = (ViewGroup) LayoutInflater.from(pageView.getContext()).inflate(R.layout.recommend_pager_item, (ViewGroup) null);
        // These fragment fields are overwritten on every call, so they hold the buttons of the
        // page instantiated last, which can be an off-screen neighbour the pager builds ahead of
        // time.
        this.fragment.detailButton = view.findViewById(R.id.inner_part);
        this.fragment.signupButton = view.findViewById(R.id.inner_part_2);
        RecommendMeetFragment recommendMeetFragment = this.fragment;
        MeetItemViewHolder holder = new MeetItemViewHolder();
        holder.posterView = (ImageView) view.findViewById(R.id.meet_image);
        holder.titleView = (TextView) view.findViewById(R.id.meetTitle);
        holder.dateView = (TextView) view.findViewById(R.id.meetTime);
        holder.joinCountView = (TextView) view.findViewById(R.id.meetJoinNum);
        holder.favCountView = (TextView) view.findViewById(R.id.meetFavNum);
        holder.locationView = (TextView) view.findViewById(R.id.meetArea);
        holder.remarkView = (TextView) view.findViewById(R.id.meetRemark);
        holder.remarkWideView = (TextView) view.findViewById(R.id.online_meetRemark);
        holder.joinCountWideView = (TextView) view.findViewById(R.id.online_meetJoinNum);
        view.setTag(holder);
        // meetList and pageViews are built together in onResult, so this index is in range for any
        // position below getCount.
        MeetInfo info = (MeetInfo) this.fragment.meetList.get(postion);
        MeetItemViewHolder holder2 = (MeetItemViewHolder) view.getTag();
        String imgUrl = info.imageUrl;
        Logger.logDebug(RecommendMeetFragment.TAG, " setDataToView imgUrl " + imgUrl + holder2.posterView);
        // A null or empty URL skips the load and leaves the poster as inflated.
        if (imgUrl != null && !"".equals(imgUrl)) {
            ImageHelper.loadImage((View) holder2.posterView, imgUrl, 0, (Context) this.fragment.getActivity());
        }
        holder2.titleView.setText(info.title);
        holder2.dateView.setText(info.beginTime + "-" + info.endTime);
        holder2.meetId = String.valueOf(info.id);
        holder2.meetType = info.activityType;
        // Type 3 shows the wide remark and join count, the online image and layout3, and hides the
        // plain remark, layout1, layout2 and act_des_layout; every other type shows the opposite
        // set, with 0 meaning VISIBLE and 8 GONE.
        if (holder2.meetType == 3) {
            holder2.remarkWideView.setText(info.remark);
            holder2.joinCountWideView.setText(info.joinNum + " ");
            holder2.remarkView.setVisibility(8);
            view.findViewById(R.id.online_meet_image).setVisibility(0);
            view.findViewById(R.id.layout1).setVisibility(8);
            view.findViewById(R.id.layout2).setVisibility(8);
            view.findViewById(R.id.layout3).setVisibility(0);
            view.findViewById(R.id.act_des_layout).setVisibility(8);
        } else {
            holder2.locationView.setText(info.city);
            holder2.remarkView.setText(info.remark);
            holder2.joinCountView.setText(info.joinNum + " ");
            holder2.favCountView.setText(String.valueOf(info.favNum) + " ");
            holder2.remarkView.setVisibility(0);
            view.findViewById(R.id.online_meet_image).setVisibility(8);
            view.findViewById(R.id.layout1).setVisibility(0);
            view.findViewById(R.id.layout2).setVisibility(0);
            view.findViewById(R.id.layout3).setVisibility(8);
            view.findViewById(R.id.act_des_layout).setVisibility(0);
        }
        // Type 1 replaces the begin-end date set above with the trip length, e.g. "行程：2天".
        if (holder2.meetType == 1) {
            holder2.dateView.setText("行程：" + info.periodText);
        }
        // Each listener holds this page's holder, so it opens this page's meet even after the
        // fragment fields point at another page's buttons.
        if (this.fragment.detailButton != null) {
            this.fragment.detailButton.setOnClickListener(new MeetDetailClickListener(this.fragment, holder2));
        }
        if (this.fragment.signupButton != null) {
            this.fragment.signupButton.setOnClickListener(new MeetJoinClickListener(this.fragment, holder2));
        }
        // -1 is MATCH_PARENT for both width and height.
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        pageView.addView(view);
        ((ViewPager) container).addView(pageView, 0);
        return pageView;
    }

    @Override // android.support.v4.view.PagerAdapter
    public final void destroyItem(View container, int postion, Object object) {
        // Positions at or past the current pageViews size are skipped, e.g. position 3 after a
        // reload left 3 pages, because onResult may have rebuilt pageViews shorter than the set of
        // pages the pager still holds.
        if (postion <= this.fragment.pageViews.size() - 1) {
            ((ViewGroup) this.fragment.pageViews.get(postion)).removeAllViews();
            ((ViewPager) container).removeView((View) this.fragment.pageViews.get(postion));
        }
    }
}
