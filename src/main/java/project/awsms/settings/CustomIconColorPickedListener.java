/*
 * Stores a color string picked in the dialog opened from the icon color circle as the custom icon
 * color preference, parses it into the avatar settings and refreshes the fragment's icon color
 * summary.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.preference.PreferenceManager;

import project.awsms.ColorChangeListener;

class CustomIconColorPickedListener implements ColorChangeListener {

    final IconColorPreferenceListener owner;

    CustomIconColorPickedListener(IconColorPreferenceListener owner) {
        this.owner = owner;
    }

    @Override
    public void onColorChanged(String s) {
        PreferenceManager.getDefaultSharedPreferences(owner.fragment.getActivity()).edit().putString("convo_custom_icon_color", s).apply();
        ((SettingsActivity)owner.fragment.getActivity()).getAvatarSettings()
                .setCustomIconColor(Color.parseColor(s));

        owner.fragment.updateIconColorSummary();
    }
}
