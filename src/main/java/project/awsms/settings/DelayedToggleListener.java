/*
 * On perform(), posts an IdleRunnable built with this listener to a Handler on the calling
 * thread's looper, delayed by the fragment's delayMillis.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ActionCallback;

class DelayedToggleListener implements ActionCallback {

    final PreferencesFragment fragment;

    DelayedToggleListener(PreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void perform() {
        Handler handler = new Handler();
        handler.postDelayed(new IdleRunnable(this), fragment.delayMillis);
    }
}
