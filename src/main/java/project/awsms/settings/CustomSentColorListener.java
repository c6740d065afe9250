/*
 * Handles a color picked in the custom sent-bubble dialog. The color string is saved to shared
 * preferences and parsed into the in-memory color settings, and then the fragment redraws the sent
 * bubble.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.preference.PreferenceManager;

import project.awsms.ColorChangeListener;

class CustomSentColorListener implements ColorChangeListener {
    final SentColorChoiceListener owner;

    CustomSentColorListener(SentColorChoiceListener owner) {
        this.owner = owner;
    }

    @Override
    public void onColorChanged(String newColor) {
        // The raw string is stored as given, and Color.parseColor on the next line turns it into
        // an int using forms such as #RRGGBB or #AARRGGBB.
        PreferenceManager.getDefaultSharedPreferences(owner.fragment.getActivity()).edit().putString("bubble_sent_color_custom", newColor).apply();
        ((SettingsActivity) owner.fragment.getActivity()).getColorSettings().setSentColorCustom(Color.parseColor(newColor));
        // Runs last, so the redraw reads the color that was just set.
        owner.fragment.updateSentBubbleColor();
    }
}
