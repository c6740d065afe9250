/*
 * Handles a choice in the avatar border list dialog. The settings fragment's action bar decides
 * whether the day or night set is being edited. The chosen index is saved under the matching
 * preference key and passed to the matching text settings of SettingsActivity. Both color
 * summaries are refreshed before the dialog closes.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

class AvatarBorderChoiceListener implements MaterialDialog.ListCallbackSingleChoice {

    final AvatarPreferencesFragment fragment;

    AvatarBorderChoiceListener(AvatarPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

        // The two branches differ only in key and settings object, so a change to one must be
        // mirrored in the other.
        if (fragment.actionBar.isEditingNight()) {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity())
                    .edit()
                    .putInt("avatar_border_night", which)
                    .apply();

            ((SettingsActivity) fragment.getActivity()).getNightTextSettings().setBorder(which);

            fragment.updateBorderColorSummary();

            fragment.updateColorSummary();

            // Index 2 also opens the custom border color dialog, after the summaries already show
            // the new choice.
            if (which == 2) {
                fragment.showCustomBorderColorDialog();
            }
        } else {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity())
                    .edit()
                    .putInt("avatar_border", which)
                    .apply();

            ((SettingsActivity) fragment.getActivity()).getDayTextSettings().setBorder(which);

            fragment.updateBorderColorSummary();

            fragment.updateColorSummary();

            if (which == 2) {
                fragment.showCustomBorderColorDialog();
            }
        }

        dialog.dismiss();
        return true;
    }
}
