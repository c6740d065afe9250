/*
 * Click callback that posts an MmsProxyDialogRunnable, built with this object, on a new Handler so
 * it runs 50 ms after the click.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class MmsProxyDialogDelay implements ButtonClickCallback {

    final SmsMmsSettingsFragment fragment;

    MmsProxyDialogDelay(SmsMmsSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        new Handler().postDelayed(new MmsProxyDialogRunnable(this), 50L);
    }
}
