/*
 * Applies a selected theme position to the activity's compose settings, stores it in default
 * shared preferences, then redraws the owner's preview.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.views.PositionListener;

class ThemeSelectedListener implements PositionListener {
    final ComposePreviewFragment owner;

    ThemeSelectedListener(ComposePreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPositionSelected(int i) {
        ((SettingsActivity) owner.getActivity()).getThemeManager().getComposeSettings().setTheme(i);
        // apply() saves asynchronously, unlike the commit() calls in the color listeners.
        PreferenceManager.getDefaultSharedPreferences(owner.getActivity()).edit().putInt("conversation_compose_view_theme", i).apply();
        owner.updatePreview();
    }
}
