/*
 * On a click, posts a ShowButtonsDialogRunnable that wraps this action, to run on the clicking
 * thread's looper after a fixed 100 ms.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedRefreshAction implements ButtonClickCallback
{
    final NotificationSettingsFragment fragment;

    public void onClick()
    {
        (new Handler()).postDelayed(new ShowButtonsDialogRunnable(this), 100L);
    }

    DelayedRefreshAction(NotificationSettingsFragment fragment)
    {
        this.fragment = fragment;
    }
}
