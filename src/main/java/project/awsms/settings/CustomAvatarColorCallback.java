/*
 * Takes a color string from the custom color dialog opened by AvatarColorCallback and saves it
 * under the night or day custom color key. The parsed color is set on the primary settings for
 * night or the secondary settings for day, and the color summary is refreshed.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.preference.PreferenceManager;

import project.awsms.ColorChangeListener;

class CustomAvatarColorCallback implements ColorChangeListener {
    final AvatarColorCallback owner;
    CustomAvatarColorCallback(AvatarColorCallback owner) {this.owner = owner;}
    @Override
    public void onColorChanged(String colorString) {
        PreferenceManager.getDefaultSharedPreferences(owner.owner.getActivity()).edit().putString(owner.owner.actionBar.isEditingNight() ? "my_avatar_custom_color_night" : "my_avatar_custom_color", colorString).apply();
        // Color.parseColor() accepts forms such as #RRGGBB and throws IllegalArgumentException
        // otherwise; the string has already been stored before this parse.
        if(owner.owner.actionBar.isEditingNight()) ((SettingsActivity) owner.owner.getActivity()).getPrimarySettings().setCustomColor(Color.parseColor(colorString));
        else ((SettingsActivity) owner.owner.getActivity()).getSecondarySettings().setCustomColor(Color.parseColor(colorString));
        owner.owner.updateMyColorSummary();
    }

}
