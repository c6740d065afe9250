/*
 * Delayed task, posted by AttachmentView.show, that reveals the cancel holder with the same grow
 * animation the strip uses.
 */
package project.awsms.attachment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import project.awsms.R;

class ShowCancelHolderRunnable implements Runnable {

    final AttachmentView attachment;

    ShowCancelHolderRunnable(AttachmentView attachment) {
        super();
        this.attachment = attachment;
    }

    @Override public void run() {
        Animation anim = AnimationUtils.loadAnimation(attachment.getContext(), R.anim.circle_grow_regular_size);
        // The holder is made visible before animating, because show hid it while the strip grew
        // in.
        attachment.cancelHolder.setVisibility(View.VISIBLE);
        attachment.cancelHolder.startAnimation(anim);
    }
}
