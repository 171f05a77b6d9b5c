/*
 * Handles clicks on the slide back button. It calls onBackClicked when the activity implements
 * SlideClickListener, then always opens the main slide view through SlideUtils.slideOpen.
 */
package com.caltedex.wansha.slide;

import android.app.Activity;
import android.view.View;

final class BackButtonClickListener
  implements View.OnClickListener
{
  private final Activity activity;

  BackButtonClickListener(Activity paramActivity)
  {
    this.activity = paramActivity;
  }

  public final void onClick(View paramView)
  {
    Activity localActivity = this.activity;
    SlideClickListener localSlideClickListener = null;
    if (localActivity instanceof SlideClickListener)
      localSlideClickListener = (SlideClickListener)this.activity;
    if (localSlideClickListener != null)
      localSlideClickListener.onBackClicked();
    SlideUtils.slideOpen();
  }
}
