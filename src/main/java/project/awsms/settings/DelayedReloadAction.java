/*
 * On a click, posts ReloadRunnable after a fixed 100 ms. That runnable opens the notification
 * fragment's secure dialog.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedReloadAction implements ButtonClickCallback
{
    final NotificationSettingsFragment fragment;

    public void onClick()
    {
        (new Handler()).postDelayed(new ReloadRunnable(this), 100L);
    }

    DelayedReloadAction(NotificationSettingsFragment fragment)
    {
        this.fragment = fragment;
    }
}
