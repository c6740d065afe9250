/*
 * Handles a pick from the compose background option list for either the day or the night variant,
 * fixed at construction. It stores the chosen index in default shared preferences and in the
 * compose settings. It then refreshes the matching preference's summary and color circle, and
 * finally redraws the owner's preview.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.R;
import project.awsms.callback.IndexCallback;

class BackgroundColorSelectedListener implements IndexCallback {
    final ComposePreviewFragment owner;
    final boolean isNightMode;

    BackgroundColorSelectedListener(ComposePreviewFragment owner, boolean isNightMode) {
        this.owner = owner;
        this.isNightMode = isNightMode;
    }

    @Override
    public void onPositionChanged(int i) {
        // commit() writes the key synchronously on the calling thread, unlike apply().
        PreferenceManager.getDefaultSharedPreferences(owner.getActivity()).edit().putInt(isNightMode ? "conversation_compose_view_custom_back_color_option_night" : "conversation_compose_view_custom_back_color_option", i).commit();
        if (isNightMode) {
            owner.themeSettings.getComposeSettings().setCustomBackColorOptionNight(i);
            owner.backgroundColorNightPref.setSummary(owner.getStringArrayItem(R.array.compose_background_options, i));
            // Only option index 2 shows a circle filled with the current custom background color;
            // any other index clears the circle.
            if (i == 2) {
                owner.backgroundColorNightPref.setCircleColor(owner.themeSettings.getComposeSettings().getCustomBackColorNight());
            } else
                owner.backgroundColorNightPref.setCircle(null);
        } else {
            owner.themeSettings.getComposeSettings().setCustomBackColorOption(i);
            owner.backgroundColorPref.setSummary(owner.getStringArrayItem(R.array.compose_background_options, i));
            if (i == 2) {
                owner.backgroundColorPref.setCircleColor(owner.themeSettings.getComposeSettings().getCustomBackColor());
            } else
                owner.backgroundColorPref.setCircle(null);
        }
        // Index 2 also opens the background color dialog for the same day or night variant, before
        // the preview is redrawn.
        if (i == 2) {
            owner.showBackgroundColorDialog(isNightMode);
        }
        owner.updatePreview();
    }
}
