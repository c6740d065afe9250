/*
 * Handles a pick in the initials format list dialog. If the chosen index differs from the current
 * one for the mode being edited, it is stored under the day or night preference key, copied into
 * the matching text settings, and shown as the preference summary. The dialog is then dismissed
 * either way, and true is returned to accept the selection.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.R;

class InitialsFormatSelectListener implements MaterialDialog.ListCallbackSingleChoice {
    final AvatarSettingsFragment fragment;

    InitialsFormatSelectListener(AvatarSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int i, CharSequence charSequence) {
        if (fragment.actionBar.isEditingNight()) {
            // This will save the option to night preferences
            if (((SettingsActivity) fragment.getActivity()).getNightTextSettings().getInitialFormat() != i) {
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("avatar_initial_format_night", i).apply();
                ((SettingsActivity) fragment.getActivity()).getNightTextSettings().setInitialFormat(i);
                // The summary reads the format back from the settings and uses it as an index into
                // initials_format_array, so the list index and the stored value must match.
                fragment.initialsFormatPref.setSummary(fragment.getArrayItem(R.array.initials_format_array, ((SettingsActivity) fragment.getActivity()).getNightTextSettings().getInitialFormat()));
            }
        } else {
            // This will save the option to day preferences
            if (((SettingsActivity) fragment.getActivity()).getDayTextSettings().getInitialFormat() != i) {
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("avatar_initial_format", i).apply();
                ((SettingsActivity) fragment.getActivity()).getDayTextSettings().setInitialFormat(i);
                fragment.initialsFormatPref.setSummary(fragment.getArrayItem(R.array.initials_format_array, ((SettingsActivity) fragment.getActivity()).getDayTextSettings().getInitialFormat()));
            }
        }
        dialog.dismiss();
        return true;
    }
}
