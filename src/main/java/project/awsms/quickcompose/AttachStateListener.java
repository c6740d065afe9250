/*
 * When the fragment's content layout is attached to a window, this listener waits 600 ms and then
 * runs SlideInRunnable to animate the layout in. Detaching does nothing.
 */
package project.awsms.quickcompose;

import android.os.Handler;
import android.view.View;

class AttachStateListener implements View.OnAttachStateChangeListener {

    final ComposeFragment fragment;

    AttachStateListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The Handler binds to the looper of the thread that delivers the attach callback.
        Handler handler = new Handler();
        handler.postDelayed(new SlideInRunnable(this), 600);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
