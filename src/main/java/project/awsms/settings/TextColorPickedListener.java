/*
 * Handles a color string picked in the text color grid: commits it under the day or night key,
 * parses it into the compose settings' text color, sets the row's circle and refreshes the
 * preview.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.preference.PreferenceManager;

import project.awsms.callback.ResultCallback;

class TextColorPickedListener implements ResultCallback {

    final ComposePreviewFragment owner;
    final boolean night;

    TextColorPickedListener(ComposePreviewFragment composePreviewFragment, boolean night) {
        this.owner = composePreviewFragment;
        this.night = night;
    }

    @Override
    public void onResult(String result) {
        PreferenceManager.getDefaultSharedPreferences(owner.getActivity())
                .edit()
                .putString(night ? "conversation_compose_view_text_color_night" : "conversation_compose_view_text_color", result)
                .commit();
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, after the
        // commit above has already run.
        if (night) {
            owner.themeSettings.getComposeSettings().setTextColorNight(Color.parseColor(result));
            owner.textColorNightPref.setCircleColor(result);
        } else {
            owner.themeSettings.getComposeSettings().setTextColor(Color.parseColor(result));
            owner.textColorPref.setCircleColor(result);
        }
        owner.updatePreview();
    }
}
