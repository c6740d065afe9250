/*
 * Copies each green seek bar position into a hex text field, taking red and blue from the shared
 * rgbValues array.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.widget.EditText;

import project.awsms.custom.preference.SeekBarCallback;

class GreenPickerHexSync implements SeekBarCallback {

    GreenPickerHexSync (AvatarPreferencesFragment fragment, EditText text, int[] values) {

        this.settingsFragment = fragment;
        this.hexField = text;
        this.rgbValues = values;

    }

    final AvatarPreferencesFragment settingsFragment;
    final EditText hexField;
    final int[] rgbValues;

    @Override
    public void onProgress(int progress) {

        // Masking with 0xFFFFFF removes the alpha byte before formatting; red 0, green 32 and blue
        // 64 give #002040.
        hexField.setText(String.format("#%06X", (0xFFFFFF & Color.rgb(rgbValues[0], progress, rgbValues[2]))));

    }

}
