/*
 * Hides owner.checkButton with a 200 ms fade. The button is first set to INVISIBLE, then the
 * fade-out animation starts on it, and HideViewAnimationListener sets it to GONE when the fade
 * ends.
 */
package project.awsms.custom.actionbar;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import project.awsms.R;

class HideViewRunnable implements Runnable {

    final SearchActionBar owner;

    HideViewRunnable(SearchActionBar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.checkButton.setVisibility(View.INVISIBLE);

        Animation fadeOut = AnimationUtils.loadAnimation(owner.context, R.anim.abc_fade_out);
        // Overrides whatever duration the loaded animation resource defines.
        fadeOut.setDuration(200);
        fadeOut.setAnimationListener(new HideViewAnimationListener(HideViewRunnable.this));
        owner.checkButton.startAnimation(fadeOut);
    }
}
