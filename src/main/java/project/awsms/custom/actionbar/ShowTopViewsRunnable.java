/*
 * Reveals the six top buttons of the conversation bar, making each visible and sliding it in from
 * the top with its own duration, then colors the menu icon for day or night mode.
 */
package project.awsms.custom.actionbar;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import project.awsms.R;

class ShowTopViewsRunnable implements Runnable {

    final ConversationActionBar actionBar;

    ShowTopViewsRunnable(ConversationActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void run() {
        // Durations are staggered per button: block 150 ms, archive 200, notification 250, read
        // 300, pin 350, settings 400, so with a shared start block lands first and settings last.
        actionBar.pinButton.setVisibility(View.VISIBLE);
        // Each button gets its own loaded Animation, because one shared instance would carry a
        // single duration for all the views.
        Animation slideIn = AnimationUtils.loadAnimation(actionBar.context, R.anim.slide_in_fade_in_top);
        slideIn.setDuration(350);
        actionBar.pinButton.startAnimation(slideIn);
        actionBar.readButton.setVisibility(View.VISIBLE);
        Animation slideIn2 = AnimationUtils.loadAnimation(actionBar.context, R.anim.slide_in_fade_in_top);
        slideIn2.setDuration(300);
        actionBar.readButton.startAnimation(slideIn2);
        actionBar.notificationButton.setVisibility(View.VISIBLE);
        Animation slideIn3 = AnimationUtils.loadAnimation(actionBar.context, R.anim.slide_in_fade_in_top);
        slideIn3.setDuration(250);
        actionBar.notificationButton.startAnimation(slideIn3);
        actionBar.archiveButton.setVisibility(View.VISIBLE);
        Animation slideIn4 = AnimationUtils.loadAnimation(actionBar.context, R.anim.slide_in_fade_in_top);
        slideIn4.setDuration(200);
        actionBar.archiveButton.startAnimation(slideIn4);
        actionBar.blockButton.setVisibility(View.VISIBLE);
        Animation slideIn5 = AnimationUtils.loadAnimation(actionBar.context, R.anim.slide_in_fade_in_top);
        slideIn5.setDuration(150);
        actionBar.blockButton.startAnimation(slideIn5);
        actionBar.settingsButton.setVisibility(View.VISIBLE);
        Animation slideIn6 = AnimationUtils.loadAnimation(actionBar.context, R.anim.slide_in_fade_in_top);
        slideIn6.setDuration(400);
        actionBar.settingsButton.startAnimation(slideIn6);
        // White in night mode and black otherwise, independent of the textColor that
        // ShowBottomBarRunnable applies.
        actionBar.materialMenu.setColor(actionBar.nightMode ? Color.WHITE : Color.BLACK);
    }
}
