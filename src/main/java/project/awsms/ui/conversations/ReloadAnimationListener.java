package project.awsms.ui.conversations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import project.awsms.R;

/**
 * Runs when the list has faded out after a change of folder: the loader is restarted, so it
 * queries the new conversation_status, and the list fades back in.
 */
class ReloadAnimationListener implements Animation.AnimationListener {
    final ConversationsFragment fragment;

    ReloadAnimationListener(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A fragment no longer attached has no loader manager to restart.
        if (fragment.getActivity() == null) {
            return;
        }

        fragment.getLoaderManager().restartLoader(2, null, fragment);

        fragment.conversationList.setVisibility(View.VISIBLE);
        Animation fadeIn = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.abc_fade_in);
        fragment.conversationList.startAnimation(fadeIn);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
