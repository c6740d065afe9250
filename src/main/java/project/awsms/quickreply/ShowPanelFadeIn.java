/*
 * Makes the back button visible and fades it in over 350 ms; visibility is set first so the button
 * is drawn for the whole fade and stays shown afterwards.
 */
package project.awsms.quickreply;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import project.awsms.R;

class ShowPanelFadeIn implements Runnable {
    final QuickReply quickReply;

    ShowPanelFadeIn(QuickReply quickReply) {
        this.quickReply = quickReply;
    }

    public void run() {
        quickReply.backButton.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(quickReply.getApplicationContext(),
                R.anim.abc_fade_in);
        a.setDuration(350);
        quickReply.backButton.startAnimation(a);
    }
}
