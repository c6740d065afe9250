/*
 * Holds the views of one chat-bubble row; ButterKnife fills the eight annotated fields from the
 * inflated layout when the holder is built.
 */
package project.awsms.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import project.awsms.R;

class ExampleBubbleAdapter$ViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.message_text) TextView messageTextView;
    @Bind(R.id.place_holder_text_view) TextView placeHolderTextView;
    @Bind(R.id.date_text) TextView dateTextView;
    @Bind(R.id.date_text_below) TextView dateBelowTextView;
    @Bind(R.id.avatar_holder) ImageView avatar;
    @Bind(R.id.avatar) LinearLayout avatarHolder;
    @Bind(R.id.bubble_view) RelativeLayout bubbleView;
    @Bind(R.id.message_view) LinearLayout messageView;

    /**
     * Keeps the root view exactly as passed to the constructor, next to the base class's own
     * itemView.
     */
    View rootView;

    public ExampleBubbleAdapter$ViewHolder(View view) {
        super(view);

        rootView = view;

        // Until this runs, all eight bound fields are null, so binding belongs in the constructor,
        // before the adapter touches any of them.
        ButterKnife.bind(this, view);
    }
}
