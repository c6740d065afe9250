/*
 * Handles the use-system-font check box: saves its checked state, then gives the preview
 * Typeface.DEFAULT when it is checked or the app font from fontManager when it is unchecked.
 */
package project.awsms.settings;

import android.graphics.Typeface;

import project.awsms.custom.preference.SharedCheckCallback;

class SystemFontListener implements SharedCheckCallback {
    final AdvancedHeadsUpFragment fragment;

    SystemFontListener(AdvancedHeadsUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggle() {
        ((SettingsActivity) fragment.getActivity()).getStyleSettings().setHeadsUpUseSystemFont(fragment.systemFontPref.isChecked());
        fragment.headsUpView.setTypeface(fragment.systemFontPref.isChecked() ? Typeface.DEFAULT : fragment.fontManager.getTypeface(((SettingsActivity) fragment.getActivity()).getThemeSettings().getFont()));
    }
}
