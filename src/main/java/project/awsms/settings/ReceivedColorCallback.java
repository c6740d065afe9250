/*
 * Fixed to received bubbles: it stores the picked color string under the received custom key. It
 * then caches the parsed value in the activity's bubble preferences and redraws the received
 * bubble preview.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.preference.PreferenceManager;

import project.awsms.ColorChangeListener;

class ReceivedColorCallback implements ColorChangeListener {

    final ReceivedColorClick owner;

    ReceivedColorCallback(ReceivedColorClick owner) {
        this.owner = owner;
    }

    @Override
    public void onColorChanged(String color) {
        // Store new custom color
        PreferenceManager.getDefaultSharedPreferences(owner.parent.getActivity())
                .edit().putString("bubble_received_color_custom", color).apply();

        ((SettingsActivity) owner.parent.getActivity()).getBubblePrefs().setReceivedColorCustom(Color.parseColor(color));

        owner.parent.updateReceivedBubbleColor();
    }
}
