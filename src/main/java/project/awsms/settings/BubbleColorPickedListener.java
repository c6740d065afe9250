/*
 * Stores a color string picked in the dialog opened by IconColorOptionListener as the custom icon
 * color preference, parses it into the avatar settings and refreshes the fragment's icon color
 * summary.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.preference.PreferenceManager;

import project.awsms.ColorChangeListener;

class BubbleColorPickedListener implements ColorChangeListener {

    final IconColorOptionListener owner;

    BubbleColorPickedListener(IconColorOptionListener owner) {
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
