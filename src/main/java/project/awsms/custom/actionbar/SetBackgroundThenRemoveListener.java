/*
 * Animation listener that, once the animation ends, paints the action bar's themeView with the
 * stored color and hands itself to RemoveThemeViewRunnable, run 100 ms later.
 */
package project.awsms.custom.actionbar;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class SetBackgroundThenRemoveListener implements Animation.AnimationListener {

    final ConversationActionBar actionBar;
    final int color;
    final View view;

    SetBackgroundThenRemoveListener(ConversationActionBar actionBar, int color, View view) {
        this.actionBar = actionBar;
        this.color = color;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        actionBar.themeView.setBackgroundColor(color);
        Handler delay = new Handler();
        // The delay is posted on the calling thread's looper, so the new background is drawn
        // before the follow-up task runs.
        delay.postDelayed(new RemoveThemeViewRunnable(this), 100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
