/*
 * Applies a pick from the font size dialog by saving the index under "app_font_size", setting it
 * on the host's theme settings and calling updateTextSizes.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class FontSizeDialogCallback implements MaterialDialog.ListCallbackSingleChoice {

    final AdvancedSettingsFragment fragment;

    FontSizeDialogCallback(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        // Re-picking the current size changes nothing; the dialog is still dismissed and true
        // returned.
        if (((SettingsActivity) fragment.getActivity()).getThemeSettings().getFontSize() != i) {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putInt("app_font_size", i).apply();
            ((SettingsActivity) fragment.getActivity()).getThemeSettings().setFontSize(i);

            fragment.updateTextSizes();
        }

        materialDialog.dismiss();
        return true;
    }
}
