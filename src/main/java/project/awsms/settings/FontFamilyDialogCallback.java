/*
 * Applies a pick from the font family dialog. A new index is saved under "app_font_family", set on
 * the host's header settings font provider, shown as the row summary and pushed to every row
 * through updateTypeface.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.R;

class FontFamilyDialogCallback implements MaterialDialog.ListCallbackSingleChoice {

    final AdvancedSettingsFragment fragment;

    FontFamilyDialogCallback(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        // Picking the current family skips all updates; the dialog is dismissed either way and
        // true is returned.
        if (((SettingsActivity) fragment.getActivity()).getHeaderSettings().getFontFamily() != i) {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putInt("app_font_family", i).apply();
            ((SettingsActivity) fragment.getActivity()).getHeaderSettings().setFontFamily(i);
            fragment.fontFamilyPref.setSummary(fragment.getArrayItem(R.array.font_family,
                    ((SettingsActivity) fragment.getActivity()).getHeaderSettings().getFontFamily()));

            fragment.updateTypeface();
        }

        materialDialog.dismiss();
        return true;
    }
}
