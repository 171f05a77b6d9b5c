/*
 * Keeps the dot indicator in step with the recommend pager and tells SlideUtils whether the first
 * page is showing. Both updates happen in onPageScrolled, which reports the leftmost visible page
 * during a drag, so they track the finger rather than waiting for a page to be selected.
 */
package com.caltedex.wansha.activity.wansha.meet;

import com.caltedex.wansha.slide.SlideUtils;

final class RecommendPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final RecommendMeetFragment fragment;

    RecommendPageListener(RecommendMeetFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.fragment.pageIndicator.setCurrentIndex(position);
        if (position == 0) {
            SlideUtils.setCurrentTag(true);
        } else {
            SlideUtils.setCurrentTag(false);
        }
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public final void onPageSelected(int position) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
    }
}
