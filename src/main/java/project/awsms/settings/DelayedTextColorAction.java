/*
 * On a click, posts ApplyTextColorsRunnable after a fixed 100 ms. That runnable opens the
 * notification fragment's vibrate dialog.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedTextColorAction implements ButtonClickCallback
{
    final NotificationSettingsFragment fragment;

    public void onClick()
    {
        (new Handler()).postDelayed(new ApplyTextColorsRunnable(this), 100L);
    }

    DelayedTextColorAction(NotificationSettingsFragment fragment)
    {
        this.fragment = fragment;
    }
}
