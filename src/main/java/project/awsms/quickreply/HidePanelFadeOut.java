/*
 * Hides the back button and plays a 350 ms fade-out on it; the button is already invisible when
 * the fade starts, so it stays hidden once the fade ends.
 */
package project.awsms.quickreply;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import project.awsms.R;

class HidePanelFadeOut implements Runnable {
    final QuickReply quickReply;
    HidePanelFadeOut(QuickReply quickReply) {
        this.quickReply = quickReply;
    }

    public void run() {
        quickReply.backButton.setVisibility(View.INVISIBLE);
        Animation a = AnimationUtils.loadAnimation(quickReply.getApplicationContext(),
                R.anim.abc_fade_out);
        a.setDuration(350);
        quickReply.backButton.startAnimation(a);
    }
}
