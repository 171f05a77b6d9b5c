package com.caltedex.wansha.activity.wansha.meet;

import android.app.Activity;

import com.caltedex.wansha.R;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;

/**
 * Shows a loading tip and requests the recommend list, but only while the fragment is added
 * to its activity.
 */
final class ShowRecommendRunnable implements Runnable {
    final RecommendMeetFragment fragment;

    ShowRecommendRunnable(RecommendMeetFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.fragment.isAdded()) {
            // Any earlier tip is dismissed first so only one stays on screen.
            PopupWindowDialog.dismiss();
            Activity activity = this.fragment.getActivity();
            PopupWindowDialog.showTip(activity.getWindow().getDecorView(), activity, this.fragment.getString(R.string.loading_meet));
            WanshaApi.listRecommendActivities(this.fragment, MeetUtils.getCityText(this.fragment, this.fragment.headerView));
        }
    }
}
