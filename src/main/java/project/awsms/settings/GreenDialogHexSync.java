/*
 * Mirrors green seek bar progress into a hex text field, pairing it with the red and blue entries
 * of the shared rgbValues array.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.widget.EditText;

import project.awsms.custom.preference.SeekBarCallback;

class GreenDialogHexSync implements SeekBarCallback {

    GreenDialogHexSync (AvatarPreferencesFragment fragment, EditText text, int[] values) {

        this.settingsFragment = fragment;
        this.hexField = text;
        this.rgbValues = values;

    }

    final AvatarPreferencesFragment settingsFragment;
    final EditText hexField;
    final int[] rgbValues;

    @Override
    public void onProgress(int progress) {

        // Green sits in the middle byte, so red 16, green 255 and blue 0 show as #10FF00 once the
        // alpha byte is masked off.
        hexField.setText(String.format("#%06X", (0xFFFFFF & Color.rgb(rgbValues[0], progress, rgbValues[2]))));

    }

}
