/*
 * Fixed to received night bubbles: it stores the picked color string under the received night
 * custom key. It then caches the parsed value in the activity's bubble preferences and redraws the
 * received night bubble preview.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.preference.PreferenceManager;

import project.awsms.ColorChangeListener;

class ReceivedNightColorCallback implements ColorChangeListener {

    final ReceivedNightColorClick owner;

    ReceivedNightColorCallback(ReceivedNightColorClick owner) {
        this.owner = owner;
    }

    @Override
    public void onColorChanged(String color) {
        // Store new custom color
        PreferenceManager.getDefaultSharedPreferences(owner.parent.getActivity())
                .edit().putString("bubble_received_color_night_custom", color).apply();

        ((SettingsActivity) owner.parent.getActivity()).getBubblePrefs().setReceivedColorNightCustom(Color.parseColor(color));

        owner.parent.updateReceivedNightBubbleColor();
    }
}
