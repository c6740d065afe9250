/*
 * Stores a pick from the heads-up theme dialog. If it differs from the current style setting, it
 * is saved under "heads_up_theme" in default shared preferences, copied into style settings, and
 * shown as themePref's summary. The dialog is dismissed whether or not anything changed.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.R;

class ThemeChoiceListener implements MaterialDialog.ListCallbackSingleChoice {

     final HeadsUpSettingsFragment fragment;
	
	ThemeChoiceListener(HeadsUpSettingsFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int selection, CharSequence text) {
        if (((SettingsActivity) fragment.getActivity()).getStyleSettings().getHeadsUpTheme() != selection) {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putInt("heads_up_theme", selection).apply();
            ((SettingsActivity) fragment.getActivity()).getStyleSettings().setHeadsUpTheme(selection);
            // The summary uses the stored value as an index into heads_up_theme_paid, so the
            // dialog's item indices and that array must line up.
            fragment.themePref.setSummary(fragment.getArrayItem(R.array.heads_up_theme_paid
                    , ((SettingsActivity) fragment.getActivity()).getStyleSettings().getHeadsUpTheme()));
        }
        dialog.dismiss();
        return true;
    }
}
