/*
 * Re-colours the header settings screen when the "is_night_mode" preference changes and ignores
 * every other key. It reloads that value into the main settings and then updates the fragment's
 * background, text colours, preference colours and toolbar night state.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class HeaderNightModeListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    final ConversationHeaderPreviewFragment fragment;

    HeaderNightModeListener(ConversationHeaderPreviewFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        if (key.equals("is_night_mode"))
        {
            // If the fragment has been detached, getActivity() returns null. The resulting
            // NullPointerException is caught and ignored, so the update is skipped.
            try
            {
                ((SettingsActivity) fragment.getActivity()).getMainSettings().updatePreference(fragment.getActivity(), key);

                // updatePreference runs first so that these methods read the new night-mode value.
                fragment.updateBackground();
                fragment.updateTextColors();
                fragment.updatePreferenceColors();

                fragment.toolBar.setIsNightMode(((SettingsActivity) fragment.getActivity()).getMainSettings().isNightModeActive());
            }
            catch (NullPointerException e)
            {

            }
        }
    }
}
