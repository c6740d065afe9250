/*
 * ActionCallback that, when performed, posts a new DelayedCallbackTask after the owning
 * PreferencesFragment's delayMillis. The no-argument Handler needs a thread with a Looper, such as
 * the main thread.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ActionCallback;

class DelayedCallback2 implements ActionCallback{

    final PreferencesFragment owner;

    DelayedCallback2(PreferencesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void perform() {
        new Handler().postDelayed(new DelayedCallbackTask(this), owner.delayMillis);
    }
}
