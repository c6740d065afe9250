/*
 * Posted by QuickReply.showOverlay 500 ms after the overlay is attached. It makes the message card
 * visible and slides it in from the top over 350 ms, replacing the animation resource's own
 * duration.
 */
package project.awsms.quickreply;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import project.awsms.R;

class SlideInCardRunnable implements Runnable {
    final QuickReply service;

    SlideInCardRunnable(QuickReply service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.messageCardView.setVisibility(View.VISIBLE);
        final Animation slide_down = AnimationUtils.loadAnimation(service.getApplicationContext(),
                R.anim.abc_slide_in_top);
        slide_down.setDuration(350);
        service.messageCardView.startAnimation(slide_down);
    }

}
