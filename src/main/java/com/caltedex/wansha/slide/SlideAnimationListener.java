/*
 * Commits the end position of a slide animation to the SlideView's left margin, because a
 * TranslateAnimation moves only the drawing. When that position is the fully open offset, it asks
 * the main tab activity to open its menu.
 */
package com.caltedex.wansha.slide;

import android.util.Log;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.caltedex.wansha.activity.MainTabActivity;

final class SlideAnimationListener implements Animation.AnimationListener
{

    final SlideView slideView;

    SlideAnimationListener(SlideView slideview)
    {
        super();
        slideView = slideview;
    }

    public final void onAnimationEnd(Animation animation)
    {
        Log.v("MoveView", "onAnimationEnd ");
        slideView.clearAnimation();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)slideView.getLayoutParams();
        // mAnimationPoint holds the target margin set by openSlide, closeSlide or the touch
        // handling.
        layoutParams.leftMargin = slideView.mAnimationPoint;
		slideView.setLayoutParams(layoutParams);
        if(slideView.mAnimationPoint == slideView.mMaxOffset)
        {
        	// Slide reached the fully open position
        	MainTabActivity.getInstance().openMenu();
        }
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
