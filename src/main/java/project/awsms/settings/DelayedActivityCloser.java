/*
 * Callback that, after delayMillis[0] milliseconds, runs an ActivityCloseTask, which calls
 * buyPremium on the settings activity.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.Callback;

class DelayedActivityCloser implements Callback
{
    final MainSettingsFragment settingsFragment;
    /**
     * Only the first element is read; an empty array makes call() throw.
     */
    final Integer[] delayMillis;

    DelayedActivityCloser(MainSettingsFragment settingsFragment, Integer[] delayMillis)
    {
        this.settingsFragment = settingsFragment;
        this.delayMillis = delayMillis;
    }

    @Override
    public void call()
    {
        new Handler().postDelayed(new ActivityCloseTask(this), delayMillis[0]);
    }
}
