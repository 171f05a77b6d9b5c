/*
 * Closes the wall activity passed to the constructor, through its static finishWithoutAnimation,
 * when the animation this listener is attached to ends; start and repeat events do nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.tencent.appwallsdk.activity.QQAppWallActivity;

public final class AnimationEndListener
  implements Animation.AnimationListener
{
  final QQAppWallActivity activity;

  public AnimationEndListener(QQAppWallActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    QQAppWallActivity.finishWithoutAnimation(this.activity);
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
  }
}
