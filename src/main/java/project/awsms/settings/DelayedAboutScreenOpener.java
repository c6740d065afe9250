/*
 * Callback that opens the about screen after a delay: it posts an AboutScreenOpenTask on a new
 * Handler, waiting the fragment's delays[0] milliseconds.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.Callback;

class DelayedAboutScreenOpener implements Callback
{
    final MainSettingsFragment settingsFragment;

    DelayedAboutScreenOpener(MainSettingsFragment settingsFragment)
    {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void call()
    {
        new Handler().postDelayed(new AboutScreenOpenTask(this), settingsFragment.delays[0]);
    }
}
