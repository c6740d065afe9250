/*
 * Handles a pick in the maximum initials list dialog. List positions are zero-based while the
 * stored count is one-based, so index i is saved as i + 1. It goes under the day or night key and
 * into the matching text settings, but only when it differs from the current count. The dialog is
 * dismissed and true is returned either way.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.R;

class InitialsSizeSelectListener implements MaterialDialog.ListCallbackSingleChoice {
    final AvatarSettingsFragment fragment;

    InitialsSizeSelectListener(AvatarSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int i, CharSequence charSequence) {
        if (fragment.actionBar.isEditingNight()) {
            // This will save the option to night preferences
            if (((SettingsActivity) fragment.getActivity()).getNightTextSettings().getMaxInitialCount() != i + 1) {
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("avatar_max_initial_count_night", i + 1).apply();
                ((SettingsActivity) fragment.getActivity()).getNightTextSettings().setMaxInitialCount(i + 1);
                // The summary maps back with count - 1; for example, picking index 1 stores 2 and
                // shows item 1 of max_initials_size_array.
                fragment.maxInitialsPref.setSummary(fragment.getArrayItem(R.array.max_initials_size_array, ((SettingsActivity) fragment.getActivity()).getNightTextSettings().getMaxInitialCount() - 1));
            }
        } else {
            // This will save the option to day preferences
            if (((SettingsActivity) fragment.getActivity()).getDayTextSettings().getMaxInitialCount() != i + 1) {
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("avatar_max_initial_count", i + 1).apply();
                ((SettingsActivity) fragment.getActivity()).getDayTextSettings().setMaxInitialCount(i + 1);
                fragment.maxInitialsPref.setSummary(fragment.getArrayItem(R.array.max_initials_size_array, ((SettingsActivity) fragment.getActivity()).getDayTextSettings().getMaxInitialCount() - 1));
            }
        }
        dialog.dismiss();
        return true;
    }
}
