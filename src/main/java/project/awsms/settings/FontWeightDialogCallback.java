/*
 * Applies a pick from the font weight dialog. A changed index is saved under "app_font_weight",
 * passed with the activity to the theme settings' setFontWeight, shown as the row summary and
 * applied to all rows via updateTypeface.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.R;

class FontWeightDialogCallback implements MaterialDialog.ListCallbackSingleChoice {

    final AdvancedSettingsFragment fragment;

    FontWeightDialogCallback(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        if (((SettingsActivity) fragment.getActivity()).getThemeSettings().getFontWeight() != i) {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putInt("app_font_weight", i).apply();
            ((SettingsActivity) fragment.getActivity()).getThemeSettings().setFontWeight(i, fragment.getActivity());
            // The summary is read back from the theme settings after setFontWeight rather than
            // taken from i directly.
            fragment.fontWeightPref.setSummary(fragment.getArrayItem(R.array.font_weight,
                    ((SettingsActivity) fragment.getActivity()).getThemeSettings().getFontWeight()));

            fragment.updateTypeface();
        }

        materialDialog.dismiss();
        return true;
    }
}
