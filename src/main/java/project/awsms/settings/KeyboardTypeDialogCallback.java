/*
 * Maps a pick from the keyboard type dialog onto two boolean flags, "app_smiley_keyboard" and
 * "app_enter_keyboard". The flags are saved in the default SharedPreferences and mirrored on the
 * host's theme settings, then the row summary is updated and the dialog dismissed.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.R;

class KeyboardTypeDialogCallback implements MaterialDialog.ListCallbackSingleChoice {

    final AdvancedSettingsFragment fragment;

    KeyboardTypeDialogCallback(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        // 0 clears both flags, 1 sets only smiley and 2 sets only enter, so after a pick at most
        // one flag is true. This is the inverse of how AdvancedSettingsFragment turns the flags
        // into an index, and any other index writes nothing.
        if (i == 0) {
            // Each putBoolean goes through its own edit().apply(), so the two writes are separate
            // asynchronous commits.
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putBoolean("app_smiley_keyboard", false).apply();
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putBoolean("app_enter_keyboard", false).apply();
            ((SettingsActivity) fragment.getActivity()).getThemeSettings().setSmileyKeyboard(false);
            ((SettingsActivity) fragment.getActivity()).getThemeSettings().setEnterKeyboard(false);
        } else if (i == 1) {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putBoolean("app_smiley_keyboard", true).apply();
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putBoolean("app_enter_keyboard", false).apply();
            ((SettingsActivity) fragment.getActivity()).getThemeSettings().setSmileyKeyboard(true);
            ((SettingsActivity) fragment.getActivity()).getThemeSettings().setEnterKeyboard(false);
        } else if (i == 2) {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putBoolean("app_smiley_keyboard", false).apply();
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putBoolean("app_enter_keyboard", true).apply();
            ((SettingsActivity) fragment.getActivity()).getThemeSettings().setSmileyKeyboard(false);
            ((SettingsActivity) fragment.getActivity()).getThemeSettings().setEnterKeyboard(true);
        }

        // The summary is set from i on every call, including a re-pick of the current type.
        fragment.keyboardTypePref.setSummary(fragment.getArrayItem(R.array.keyboard_type, i));
        materialDialog.dismiss();
        return true;
    }
}
