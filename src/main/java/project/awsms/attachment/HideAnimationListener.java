/*
 * Listens to the strip's slide-out animation and acts only when it ends.
 */
package project.awsms.attachment;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final AttachmentView attachment;

    HideAnimationListener(AttachmentView attachment) {
        super();
        this.attachment = attachment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE takes the strip out of layout before the callback is told the hide has finished.
        attachment.root.setVisibility(View.GONE);

        attachment.listener.onHideFinished();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
