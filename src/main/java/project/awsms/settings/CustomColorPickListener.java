/*
 * Saves a colour string chosen in the avatar colour picker under the day or night custom-colour
 * key. It applies the parsed colour to the primary settings when editing night, or to the
 * secondary settings otherwise, and then refreshes the fragment's colour summary. The string must
 * be parseable by Color.parseColor, such as #FF8000.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.preference.PreferenceManager;

import project.awsms.ColorChangeListener;

class CustomColorPickListener implements ColorChangeListener {
    final AvatarColorListener owner;

    CustomColorPickListener(AvatarColorListener owner) {
        this.owner = owner;
    }

    @Override
    public void onColorChanged(String color) {
        // Saves the color to default preferences
        PreferenceManager.getDefaultSharedPreferences(owner.fragment.getActivity()).edit().putString(
                (owner.fragment.actionBar.isEditingNight() ? "my_avatar_custom_color_night" : "my_avatar_custom_color"), color).apply();

        // Applies the change to the global setting objects
        if (owner.fragment.actionBar.isEditingNight()) {
            ((SettingsActivity) owner.fragment.getActivity()).getPrimarySettings().setCustomColor(Color.parseColor(color));
        } else {
            ((SettingsActivity) owner.fragment.getActivity()).getSecondarySettings().setCustomColor(Color.parseColor(color));
        }
        owner.fragment.updateMyColorSummary();
    }
}
