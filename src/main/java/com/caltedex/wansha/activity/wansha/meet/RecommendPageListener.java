package com.caltedex.wansha.activity.wansha.meet;

import com.caltedex.wansha.slide.SlideUtils;

/**
 * Keeps the dot indicator in step with the pager and reports to SlideUtils whether the first page
 * is showing.
 */
final class RecommendPageListener implements android.support.v4.view.ac {
    final RecommendMeetFragment fragment;

    RecommendPageListener(RecommendMeetFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.support.v4.view.ac
    public final void a(int position, float positionOffset) {
        this.fragment.pageIndicator.setCurrentIndex(position);
        // The SlideUtils tag is true only at position 0.
        if (position == 0) {
            SlideUtils.setCurrentTag(true);
        } else {
            SlideUtils.setCurrentTag(false);
        }
    }

    @Override // android.support.v4.view.ac
    public final void a(int position) {
    }

    @Override // android.support.v4.view.ac
    public final void a() {
    }
}
