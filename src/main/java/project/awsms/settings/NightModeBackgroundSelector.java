/*
 * Handles a pick in the night-mode background single-choice dialog. A new index is saved under
 * "night_mode_background" in default shared preferences, copied into the activity's main settings
 * and shown as the item's summary. The background is animated only while night mode is active.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.R;

class NightModeBackgroundSelector implements MaterialDialog.ListCallbackSingleChoice {
    final NightModeSettingsFragment owner;

    NightModeBackgroundSelector(NightModeSettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // Picking the index already stored does nothing, so it causes no preference write and no
        // animation.
        if (which != ((SettingsActivity) owner.getActivity()).getMainSettings().getNightBackground()) {
            PreferenceManager.getDefaultSharedPreferences(owner.getActivity()).edit().putInt("night_mode_background", which).apply();
            ((SettingsActivity) owner.getActivity()).getMainSettings().setNightBackground(which);
            owner.nightBackgroundItem.setSummary(owner.getStringArrayItem(R.array.night_mode_types_array, which));
            if (((SettingsActivity) owner.getActivity()).getMainSettings().isNightModeActive())
                owner.animateBackground();
        }
        return false;
    }
}
