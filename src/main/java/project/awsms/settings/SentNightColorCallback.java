/*
 * Stores the picker's color string under the sent night custom key and caches its parsed value in
 * the activity's bubble preferences. It then redraws the sent night bubble preview, reaching the
 * fragment through the owning SentNightColorChoiceListener.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.preference.PreferenceManager;

import project.awsms.ColorChangeListener;

class SentNightColorCallback implements ColorChangeListener {

    final SentNightColorChoiceListener parent;

    SentNightColorCallback(SentNightColorChoiceListener parent) {
        this.parent = parent;
    }

    @Override
    public void onColorChanged(String color) {
        // Store new custom color
        PreferenceManager.getDefaultSharedPreferences(parent.fragment.getActivity())
                .edit().putString("bubble_sent_color_night_custom", color).apply();

        ((SettingsActivity) parent.fragment.getActivity()).getBubblePrefs().setSentColorNightCustom(Color.parseColor(color));

        parent.fragment.updateSentNightBubbleColor();
    }
}
