/*
 * On a click, posts ApplyBackgroundRunnable after a fixed 100 ms. That runnable opens the
 * notification fragment's LED color dialog.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedBackgroundAction implements ButtonClickCallback
{
    final NotificationSettingsFragment fragment;

    public void onClick()
    {
        (new Handler()).postDelayed(new ApplyBackgroundRunnable(this), 100L);
    }

    DelayedBackgroundAction(NotificationSettingsFragment fragment)
    {
        this.fragment = fragment;
    }
}
