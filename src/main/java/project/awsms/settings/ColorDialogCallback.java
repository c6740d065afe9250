/*
 * Handles the positive button by packing the first three shared rgbValues entries into an opaque
 * color. That color is passed to the fragment under the key given at construction.
 */
package project.awsms.settings;

import android.graphics.Color;

import com.afollestad.materialdialogs.MaterialDialog;

class ColorDialogCallback extends MaterialDialog.ButtonCallback {

    ColorDialogCallback (AvatarPreferencesFragment fragment, int key, int[] values) {

        this.settingsFragment = fragment;
        this.colorKey = key;
        this.rgbValues = values;

    }

    final AvatarPreferencesFragment settingsFragment;
    final int colorKey;
    final int[] rgbValues;

    @Override
    public void onPositive(MaterialDialog dialog) {

        super.onPositive(dialog);
        // The array is read when the button is pressed, so whatever it holds at that moment is
        // saved.
        settingsFragment.saveColorChoice(colorKey, Color.rgb(rgbValues[0], rgbValues[1], rgbValues[2]));

    }

}
