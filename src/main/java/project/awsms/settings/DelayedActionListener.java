/*
 * On perform(), posts a DelayedActionRunnable to a Handler on the calling thread's looper, to run
 * after the fragment's delayMillis.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ActionCallback;

class DelayedActionListener implements ActionCallback {

    final PreferencesFragment fragment;

    DelayedActionListener(PreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void perform() {
        new Handler().postDelayed(
                new DelayedActionRunnable(this),
                fragment.delayMillis);
    }

}
