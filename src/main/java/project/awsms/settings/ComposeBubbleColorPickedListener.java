/*
 * Saves a picked compose bubble color string and applies it. The night flag picks the preference
 * key, the in-memory setter and the circle row. The string is committed to the default shared
 * preferences, parsed into the theme's compose settings and shown on the row's circle. The preview
 * is redrawn last.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.preference.PreferenceManager;

import project.awsms.callback.ResultCallback;

class ComposeBubbleColorPickedListener implements ResultCallback {

    final ComposePreviewFragment owner;
    final boolean night;

    ComposeBubbleColorPickedListener(ComposePreviewFragment composePreviewFragment, boolean night) {
        this.owner = composePreviewFragment;
        this.night = night;
    }

    @Override
    public void onResult(String result) {
        // commit() writes synchronously before the in-memory settings change, so the stored value
        // is in place by the time the preview is redrawn.
        PreferenceManager.getDefaultSharedPreferences(owner.getActivity())
                .edit()
                .putString(night ? "conversation_compose_view_custom_bubble_color_night" : "conversation_compose_view_custom_bubble_color", result)
                .commit();
        if (night) {
            // A result that Color.parseColor cannot read throws IllegalArgumentException here,
            // after the string has already been saved.
            owner.themeSettings.getComposeSettings().setCustomBubbleColorNight(Color.parseColor(result));
            owner.bubbleColorNightPref.setCircleColor(result);
        } else {
            owner.themeSettings.getComposeSettings().setCustomBubbleColor(Color.parseColor(result));
            owner.bubbleColorPref.setCircleColor(result);
        }
        // Redrawn only after both the stored and in-memory values are set, so the preview reflects
        // the new color.
        owner.updatePreview();
    }
}
