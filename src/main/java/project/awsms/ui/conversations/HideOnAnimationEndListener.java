package project.awsms.ui.conversations;

import android.view.View;
import android.view.animation.Animation;

/**
 * Takes the empty view out of the layout once its fade-out ends, so the list shows in its place.
 */
class HideOnAnimationEndListener implements Animation.AnimationListener {
    final ConversationsFragment fragment;

    HideOnAnimationEndListener(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // showEmptyView may have shown it again while it faded; only a view still hidden goes.
        if (fragment.emptyView.getVisibility() != View.VISIBLE) {
            fragment.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
