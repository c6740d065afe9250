/*
 * Plays the slide-in animation on the fragment's content layout and makes the layout visible.
 * AttachStateListener posts this runnable 600 ms after the layout is attached.
 */
package project.awsms.quickcompose;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import project.awsms.R;

class SlideInRunnable implements Runnable {

    final AttachStateListener listener;

    SlideInRunnable(AttachStateListener listener) {
        this.listener = listener;
    }

    public void run() {

        Animation slideIn = AnimationUtils.loadAnimation(
                listener.fragment.getActivity(), R.anim.quick_compose_slide_in);
        listener.fragment.contentLayout.startAnimation(slideIn);

        // The layout was left INVISIBLE by initViews, and this call reveals it.
        listener.fragment.contentLayout.setVisibility(View.VISIBLE);
    }

}
