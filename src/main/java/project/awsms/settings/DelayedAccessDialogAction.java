/*
 * On a click, waits the fragment's animationDuration in milliseconds; then
 * ShowAccessDialogRunnable opens the notification fragment's priority dialog. The Handler posts to
 * the clicking thread's looper.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedAccessDialogAction implements ButtonClickCallback
{
    final NotificationSettingsFragment fragment;

    public void onClick()
    {
        (new Handler()).postDelayed(new ShowAccessDialogRunnable(this), fragment.animationDuration);
    }

    DelayedAccessDialogAction(NotificationSettingsFragment fragment)
    {
        this.fragment = fragment;
    }
}
