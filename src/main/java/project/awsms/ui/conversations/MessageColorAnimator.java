/*
 * Sets a row's message text and date text to the same animated color on each frame, so both fade
 * together. The animator must produce Integer color values for the casts to succeed.
 */
package project.awsms.ui.conversations;

import android.animation.ValueAnimator;

class MessageColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    final ConversationRecyclerAdapter adapter;
    final ConversationRecyclerAdapter.MyViewHolder holder;

    MessageColorAnimator(ConversationRecyclerAdapter adapter, ConversationRecyclerAdapter.MyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        holder.messageTextView.setTextColor(
                (Integer) valueAnimator.getAnimatedValue());
        holder.dateTextView.setTextColor(
                (Integer) valueAnimator.getAnimatedValue());
    }
}
