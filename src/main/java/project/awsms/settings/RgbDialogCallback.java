/*
 * Saves the border color when the dialog's positive button is pressed, building it from the first
 * three shared rgbValues entries as red, green and blue.
 */
package project.awsms.settings;

import android.graphics.Color;

import com.afollestad.materialdialogs.MaterialDialog;

class RgbDialogCallback extends MaterialDialog.ButtonCallback {

    RgbDialogCallback (AvatarPreferencesFragment fragment, int[] values) {

        this.settingsFragment = fragment;
        this.rgbValues = values;

    }

    final AvatarPreferencesFragment settingsFragment;
    final int[] rgbValues;

    @Override
    public void onPositive(MaterialDialog dialog) {

        super.onPositive(dialog);
        // Color.rgb sets full alpha, so the saved border color is always opaque.
        settingsFragment.saveBorderColor(Color.rgb(rgbValues[0], rgbValues[1], rgbValues[2]));

    }

}
