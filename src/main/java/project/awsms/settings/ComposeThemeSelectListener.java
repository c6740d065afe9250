/*
 * Applies a compose theme picked in the single-choice dialog. A pick equal to the stored value
 * changes nothing; any other pick is saved under head_ups_compose_theme, copied into the style
 * settings, shown as the row summary and sent to the preview.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import project.awsms.R;

class ComposeThemeSelectListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice {
    final AdvancedHeadsUpFragment fragment;

    ComposeThemeSelectListener(AdvancedHeadsUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int which, CharSequence text) {
        if (((SettingsActivity) fragment.getActivity()).getStyleSettings().getComposeTheme() != which) {
            // apply writes to disk asynchronously, and the style settings object is also set
            // directly here.
            PreferenceManager
                    .getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("head_ups_compose_theme", which).apply();
            ((SettingsActivity) fragment.getActivity()).getStyleSettings().setHeadsUpComposeTheme(which);
            fragment.composeThemePref.setSummary(fragment.getStringArrayItem(R.array.heads_up_compose_theme,
                    ((SettingsActivity) fragment.getActivity()).getStyleSettings().getComposeTheme()));
            fragment.headsUpView.setComposeTheme(which);
        }
        // The dialog is dismissed and true is returned for every pick, including an unchanged one.
        dialog.dismiss();
        return true;
    }
}
