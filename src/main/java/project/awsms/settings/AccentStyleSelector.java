/*
 * Handles a pick in the accent style list. It saves the chosen index under the night or day
 * preference key, depending on which set the action bar is editing, and copies it into the
 * matching avatar settings. Every pick then animates the accent color, and style 3 also opens the
 * color chooser seeded with that set's current accent color.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class AccentStyleSelector implements MaterialDialog.ListCallbackSingleChoice {
    final ColorSettingsFragment settings;
    AccentStyleSelector(ColorSettingsFragment fragment) {
        this.settings = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        if (settings.actionBar.isEditingNight()) {
            // commit() writes synchronously, so the stored index is on disk before the dialog
            // closes.
            PreferenceManager.getDefaultSharedPreferences(settings.getActivity()).edit().putInt("accent_style_night", which).commit();
            ((SettingsActivity) settings.getActivity()).getNightAvatarSettings().setAccentStyle(which);
            // Style 3 is the custom accent, which opens the color chooser
            if (which == 3) {
                settings.animateAccentColor();
                settings.showColorChooser(2, ((SettingsActivity) settings.getActivity()).getNightAvatarSettings().getAccentColor());
            } else {
                settings.animateAccentColor();
            }

        } else {
            PreferenceManager.getDefaultSharedPreferences(settings.getActivity()).edit().putInt("accent_style", which).commit();
            ((SettingsActivity) settings.getActivity()).getDayAvatarSettings().setAccentStyle(which);
            if (which == 3) {
                settings.animateAccentColor();
                settings.showColorChooser(2, ((SettingsActivity) settings.getActivity()).getDayAvatarSettings().getAccentColor());
            } else {
                settings.animateAccentColor();
            }
        }
        dialog.dismiss();
        // Returning true accepts the selection; the dialog has already been dismissed by hand just
        // above.
        return true;
    }
}
