/*
 * Turns the dialog's confirm press into an opaque colour built from three channel values and
 * passes it to the colour settings screen, which stores it under the kind chosen by type.
 */
package project.awsms.settings;

import android.graphics.Color;

import com.afollestad.materialdialogs.MaterialDialog;

class ThemeColorDialogCallback extends MaterialDialog.ButtonCallback {
    final ColorSettingsFragment settings;
    final int type;
    /**
     * Held by reference and read only on confirm, so any writes to this array before then are what
     * gets saved.
     */
    final int[] rgbValues;
    ThemeColorDialogCallback(ColorSettingsFragment fragment, int type, int[] rgbValues) {
        this.settings = fragment;
        this.type = type;
        this.rgbValues = rgbValues;
    }

    @Override
    public void onPositive(MaterialDialog dialogInterface) {
        super.onPositive(dialogInterface);
        // Saves the color held in rgbValues, always fully opaque, by type: 0 theme, 1 fab,
        // otherwise accent.
        if (type == 0) {
            settings.saveThemeColor(Color.rgb(rgbValues[0], rgbValues[1], rgbValues[2]));
        } else if (type == 1) {
            settings.saveFabColor(Color.rgb(rgbValues[0], rgbValues[1], rgbValues[2]));
        } else {
            settings.saveAccentColor(Color.rgb(rgbValues[0], rgbValues[1], rgbValues[2]));
        }
    }
}
