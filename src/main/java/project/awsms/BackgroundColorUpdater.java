/*
 * Copies each frame of a value animation onto a layout's background colour, so the layout fades
 * smoothly between colours.
 */
package project.awsms;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

class BackgroundColorUpdater implements ValueAnimator.AnimatorUpdateListener
{
  final MainActivity activity;
  final FrameLayout layout;

  BackgroundColorUpdater(MainActivity activity, FrameLayout layout)
  {
    super();
    this.activity = activity;
    this.layout = layout;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animator)
  {
    // The cast assumes the animator produces Integer values, as a colour animator does; any other
    // value type throws ClassCastException.
    layout.setBackgroundColor(((Integer)animator.getAnimatedValue()).intValue());
  }
}
