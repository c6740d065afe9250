/*
 * Callback that starts WearAddResponseActivity from the main settings fragment, building the
 * intent with that fragment's activity as the context, so the fragment must be attached when it is
 * called.
 */
package project.awsms.settings;

import android.content.Intent;

import project.awsms.custom.preference.Callback;
import project.awsms.wear.WearAddResponseActivity;

class OpenWearResponseListener implements Callback
{
    final MainSettingsFragment settingsFragment;

    OpenWearResponseListener(MainSettingsFragment settingsFragment)
    {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void call()
    {
        settingsFragment.startActivity(new Intent(settingsFragment.getActivity(), WearAddResponseActivity.class));
    }
}
