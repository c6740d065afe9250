/*
 * Takes the color string from the custom color picker and saves it under the sent or received
 * custom-color key in the default shared preferences. It then parses it with Color.parseColor into
 * the activity's cached bubble preferences and asks the settings fragment to redraw the matching
 * bubble color.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.preference.PreferenceManager;

import project.awsms.ColorChangeListener;

class BubbleColorCallback implements ColorChangeListener {

    final BubbleColorSelect owner;

    BubbleColorCallback(BubbleColorSelect owner) {
        this.owner = owner;
    }

    @Override
    public void onColorChanged(String color) {
        // Store new custom color
        PreferenceManager.getDefaultSharedPreferences(owner.parent.getActivity())
                .edit()
                .putString(owner.sent ? "bubble_sent_color_custom" : "bubble_received_color_custom", color).apply();

        // owner.sent is the same flag that picked the key above, so the stored string and the
        // cached value always belong to the same bubble.
        if (owner.sent) {
            ((SettingsActivity) owner.parent.getActivity()).getBubblePrefs().setSentColorCustom(Color.parseColor(color));
            owner.parent.updateSentBubbleColor();
        } else {
            ((SettingsActivity) owner.parent.getActivity()).getBubblePrefs().setReceivedColorCustom(Color.parseColor(color));
            owner.parent.updateReceivedBubbleColor();
        }
    }
}
