/*
 * Restores the bar's title: the menu icon takes the bar's text color, and the title becomes
 * visible and slides in from the bottom over 300 ms.
 */
package project.awsms.custom.actionbar;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import project.awsms.R;

class ShowBottomBarRunnable implements Runnable {

    final ConversationActionBar actionBar;

    ShowBottomBarRunnable(ConversationActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void run() {
        actionBar.materialMenu.setColor(actionBar.textColor);
        // Visibility is set before the animation starts so the title is drawn while it slides in.
        actionBar.title.setVisibility(View.VISIBLE);
        Animation slideIn = AnimationUtils.loadAnimation(actionBar.context, R.anim.slide_in_fade_in_bottom);
        slideIn.setDuration(300);
        actionBar.title.startAnimation(slideIn);
    }
}
