/*
 * Applies a heads-up theme picked in the single-choice dialog. A pick equal to the stored value
 * changes nothing; any other pick is saved under heads_up_theme, copied into the style settings
 * and shown as the row summary from heads_up_theme_paid.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import project.awsms.R;

class HeadsUpThemeSelectListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice {
    final AdvancedHeadsUpFragment fragment;

    HeadsUpThemeSelectListener(AdvancedHeadsUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int which, CharSequence text) {
        if (((SettingsActivity) fragment.getActivity()).getStyleSettings().getHeadsUpTheme() != which) {
            PreferenceManager
                    .getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("heads_up_theme", which).apply();
            ((SettingsActivity) fragment.getActivity()).getStyleSettings().setHeadsUpTheme(which);
            fragment.headsUpThemePref.setSummary(fragment.getStringArrayItem(R.array.heads_up_theme_paid,
                    ((SettingsActivity) fragment.getActivity()).getStyleSettings().getHeadsUpTheme()));
            // Example: a pick of 2 gives the preview theme 1 with dark theme on and 0 with it off,
            // while 2 itself stays stored; picks 0 and 1 go through unchanged.
            if (which == 2) fragment.headsUpView.setTheme(((SettingsActivity) fragment.getActivity()).getMainSettings().isDarkTheme() ? 1 : 0);
            else fragment.headsUpView.setTheme(which);
        }
        // The dialog is dismissed and true is returned for every pick.
        dialog.dismiss();
        return true;
    }
}
