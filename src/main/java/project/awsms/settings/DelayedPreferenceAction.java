/*
 * On a click, posts a PreferenceActionRunnable that wraps this action, to run on the clicking
 * thread's looper after a fixed 100 ms.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedPreferenceAction implements ButtonClickCallback
{
    final NotificationSettingsFragment fragment;

    public void onClick()
    {
        new Handler().postDelayed(new PreferenceActionRunnable(this), 100);
    }

    DelayedPreferenceAction(NotificationSettingsFragment fragment)
    {
        this.fragment = fragment;
    }
}
