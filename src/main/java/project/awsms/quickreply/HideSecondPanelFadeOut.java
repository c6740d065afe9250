/*
 * Hides the name text and plays a 350 ms fade-out on it; the view is already invisible when the
 * fade starts, so it stays hidden once the fade ends.
 */
package project.awsms.quickreply;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import project.awsms.R;

class HideSecondPanelFadeOut implements Runnable {
    final QuickReply quickReply;
    HideSecondPanelFadeOut(QuickReply quickReply) {
        this.quickReply = quickReply;
    }

    public void run() {
        quickReply.nameText.setVisibility(View.INVISIBLE);
        Animation a = AnimationUtils.loadAnimation(quickReply.getApplicationContext(),
                R.anim.abc_fade_out);
        a.setDuration(350);
        quickReply.nameText.startAnimation(a);
    }
}
