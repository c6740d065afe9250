/*
 * Second half of a cross-fade between two lists: when the animation on the out view ends, it hides
 * that view, shows the in view and starts the in animation, optionally detaching the message
 * list's adapter.
 */
package project.awsms.quickreply;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;

class CrossFadeListener implements Animation.AnimationListener {
    final RecyclerView outView;
    final RecyclerView inView;
    final QuickReply quickReply;
    final boolean clearAdapter;
    /**
     * Animation played on the in view; distinct from the animation this listener is attached to,
     * whose end triggers the swap.
     */
    final Animation animation;

    CrossFadeListener(QuickReply quickReply, RecyclerView outView, RecyclerView inView, Animation animation, boolean clearAdapter) {
        this.quickReply = quickReply;
        this.outView = outView;
        this.inView = inView;
        this.animation = animation;
        this.clearAdapter = clearAdapter;
    }

    public void onAnimationStart(Animation animation) {}
    public void onAnimationEnd(Animation animation) {
        outView.setVisibility(View.GONE);
        inView.setVisibility(View.VISIBLE);
        inView.startAnimation(this.animation);
        // Detaches the message list's adapter only when asked to and a message adapter exists.
        if (clearAdapter && quickReply.messageAdapter != null) {
            quickReply.messageList.setAdapter(null);
        }
    }
    public void onAnimationRepeat(Animation animation) {}
}
