/*
 * When the hide animation finishes, removes the overlay from the window manager and detaches the
 * adapters of both lists; start and repeat do nothing.
 */
package project.awsms.quickreply;

import android.view.animation.Animation;

class ClearAfterHideListener implements Animation.AnimationListener {
    final QuickReply quickReply;
    ClearAfterHideListener(QuickReply quickReply) {
        this.quickReply = quickReply;
    }

    public void onAnimationStart(Animation animation) {}
    public void onAnimationEnd(Animation animation) {
        // Runs only at animation end, so the overlay stays attached while it animates out.
        quickReply.windowManager.removeView(quickReply.overlayLayout);
        quickReply.conversationList.setAdapter(null);
        quickReply.messageList.setAdapter(null);
    }

    public void onAnimationRepeat(Animation animation) {}
}
