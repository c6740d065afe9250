/*
 * On a click, posts UpdateRunnable after a fixed 100 ms. That runnable opens the notification
 * fragment's pattern dialog.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedUpdateAction implements ButtonClickCallback
{
    final NotificationSettingsFragment fragment;

    public void onClick()
    {
        (new Handler()).postDelayed(new UpdateRunnable(this), 100L);
    }

    DelayedUpdateAction(NotificationSettingsFragment fragment)
    {
        this.fragment = fragment;
    }
}
