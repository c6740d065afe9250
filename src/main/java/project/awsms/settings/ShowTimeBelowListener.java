/*
 * Mirrors the time-below checkbox into the bubble settings on each toggle. The fragment's
 * timeBelowCheck state is compared with isShowTimeBelow. Only when they differ is the state saved
 * under a day or night preference key and set on the settings, after which the preview adapter
 * redraws.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.CheckCallback;

class ShowTimeBelowListener implements CheckCallback {

    final BubbleSettingsFragment fragment;

    ShowTimeBelowListener(BubbleSettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onToggle() {
        if(fragment.actionBar.isEditingNight())
        {
            // When the checkbox already equals the current setting, this branch writes nothing, so
            // repeated toggle callbacks with an unchanged state cause no save.
            if(((SettingsActivity) fragment.getActivity()).getBubbleSettings().isShowTimeBelow() != fragment.timeBelowCheck.isChecked()) {
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("bubble_show_time_below_night", fragment.timeBelowCheck.isChecked()).apply();
                ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setShowTimeBelow(fragment.timeBelowCheck.isChecked());
            }
        }
        else
        {
            if(((SettingsActivity) fragment.getActivity()).getBubbleSettings().isShowTimeBelow() != fragment.timeBelowCheck.isChecked()) {
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("bubble_show_time_below", fragment.timeBelowCheck.isChecked()).apply();
                ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setShowTimeBelow(fragment.timeBelowCheck.isChecked());
            }
        }
        // Reached on every toggle, so the preview refreshes even if no value was stored.
        fragment.bubbleAdapter.notifyDataSetChanged();
    }
}
