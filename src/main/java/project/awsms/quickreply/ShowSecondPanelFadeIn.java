/*
 * Makes the name text visible and fades it in over 350 ms; visibility is set first so the text is
 * drawn for the whole fade and stays shown afterwards.
 */
package project.awsms.quickreply;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import project.awsms.R;

class ShowSecondPanelFadeIn implements Runnable {
    final QuickReply quickReply;

    ShowSecondPanelFadeIn(QuickReply quickReply) {
        this.quickReply = quickReply;
    }

    public void run() {
        quickReply.nameText.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(quickReply.getApplicationContext(),
                R.anim.abc_fade_in);
        a.setDuration(350);
        quickReply.nameText.startAnimation(a);
    }
}
