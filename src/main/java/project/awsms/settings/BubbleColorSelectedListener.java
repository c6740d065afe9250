/*
 * Handles a pick from the compose bubble option list for the day or night variant fixed at
 * construction. It stores the index in default shared preferences and in the compose settings,
 * updates that preference's summary and color circle, then redraws the owner's preview.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.R;
import project.awsms.callback.IndexCallback;

class BubbleColorSelectedListener implements IndexCallback {
    final ComposePreviewFragment owner;
    final boolean isNightMode;

    BubbleColorSelectedListener(ComposePreviewFragment owner, boolean isNightMode) {
        this.owner = owner;
        this.isNightMode = isNightMode;
    }

    @Override
    public void onPositionChanged(int i) {
        PreferenceManager.getDefaultSharedPreferences(owner.getActivity()).edit().putInt(isNightMode ? "conversation_compose_view_custom_bubble_color_option_night" : "conversation_compose_view_custom_bubble_color_option", i).commit();
        if (isNightMode) {
            owner.themeSettings.getComposeSettings().setCustomBubbleColorOptionNight(i);
            // The summary index is read back from the compose settings just written, so it is the
            // same value as i.
            owner.bubbleColorNightPref.setSummary(owner.getStringArrayItem(R.array.compose_bubble_options, owner.themeSettings.getComposeSettings().getCustomBubbleColorOptionNight()));
            // Index 0 clears the circle; every other index shows the current custom bubble color.
            if (i == 0) {
                owner.bubbleColorNightPref.setCircle(null);
            } else
                owner.bubbleColorNightPref.setCircleColor(owner.themeSettings.getComposeSettings().getCustomBubbleColorNight());
        } else {
            owner.themeSettings.getComposeSettings().setCustomBubbleColorOption(i);
            owner.bubbleColorPref.setSummary(owner.getStringArrayItem(R.array.compose_bubble_options, owner.themeSettings.getComposeSettings().getCustomBubbleColorOption()));
            if (i == 0) {
                owner.bubbleColorPref.setCircle(null);
            } else
                owner.bubbleColorPref.setCircleColor(owner.themeSettings.getComposeSettings().getCustomBubbleColor());
        }
        // Only index 1 opens the bubble color dialog; index 2, for example, shows a circle but
        // opens no dialog.
        if (i == 1) {
            owner.showBubbleColorDialog(isNightMode);
        }
        owner.updatePreview();
    }
}
