/*
 * Night counterpart of the custom-color callback: it saves the picker's color string under the
 * sent or received night custom key in the default shared preferences. It then parses the string
 * with Color.parseColor into the activity's cached bubble preferences and asks the settings
 * fragment to redraw the matching night bubble color.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.preference.PreferenceManager;

import project.awsms.ColorChangeListener;

class NightBubbleColorCallback implements ColorChangeListener {

    final NightBubbleColorSelect owner;

    NightBubbleColorCallback(NightBubbleColorSelect owner) {
        this.owner = owner;
    }

    @Override
    public void onColorChanged(String color) {
        // Store new custom color
        PreferenceManager.getDefaultSharedPreferences(owner.parent.getActivity())
                .edit()
                .putString(owner.sent ? "bubble_sent_color_night_custom" : "bubble_received_color_night_custom", color).apply();

        if (owner.sent) {
            ((SettingsActivity) owner.parent.getActivity()).getBubblePrefs().setSentColorNightCustom(Color.parseColor(color));
            owner.parent.updateSentNightBubbleColor();
        } else {
            ((SettingsActivity) owner.parent.getActivity()).getBubblePrefs().setReceivedColorNightCustom(Color.parseColor(color));
            owner.parent.updateReceivedNightBubbleColor();
        }
    }
}
