/*
 * Callback that creates a PrivateInboxFragment and, after the settings fragment's delays[0]
 * milliseconds, posts a FragmentReplaceTask that swaps it into the fragment holder.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.Callback;

class FragmentDelayedOpener implements Callback
{
    final MainSettingsFragment settingsFragment;

    FragmentDelayedOpener(MainSettingsFragment settingsFragment)
    {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void call()
    {
        final PrivateInboxFragment privateInboxFragment = new PrivateInboxFragment();
        new Handler().postDelayed(new FragmentReplaceTask(this, privateInboxFragment), settingsFragment.delays[0]);
    }
}
