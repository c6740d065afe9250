/*
 * ActionCallback that, when performed, posts a new DelayedCallbackAltTask after the owning
 * PreferencesFragment's delayMillis. The no-argument Handler needs a thread with a Looper.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ActionCallback;

class DelayedCallbackAlt implements ActionCallback{

    final PreferencesFragment owner;

    DelayedCallbackAlt(PreferencesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void perform() {
        new Handler().postDelayed(new DelayedCallbackAltTask(this), owner.delayMillis);
    }
}
