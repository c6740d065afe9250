/*
 * Sets a row's name text color from each animation frame; the animator must produce Integer color
 * values, or the cast fails.
 */
package project.awsms.ui.conversations;

import android.animation.ValueAnimator;

class NameColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    final ConversationRecyclerAdapter adapter;
    final ConversationRecyclerAdapter.MyViewHolder holder;

    NameColorAnimator(ConversationRecyclerAdapter adapter, ConversationRecyclerAdapter.MyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        holder.nameTextView.setTextColor(
                (Integer) valueAnimator.getAnimatedValue());
    }
}
