/*
 * Copies each red seek bar position into a hex text field, taking green and blue from the shared
 * rgbValues array.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.widget.EditText;

import project.awsms.custom.preference.SeekBarCallback;

class RedPickerHexSync implements SeekBarCallback {

    RedPickerHexSync (AvatarPreferencesFragment fragment, EditText text, int[] values) {

        this.settingsFragment = fragment;
        this.hexField = text;
        this.rgbValues = values;

    }

    final AvatarPreferencesFragment settingsFragment;
    final EditText hexField;
    final int[] rgbValues;

    @Override
    public void onProgress(int progress) {

        // Only the low 24 bits are formatted as six uppercase hex digits; red 1, green 2 and blue
        // 3 give #010203.
        hexField.setText(String.format("#%06X", (0xFFFFFF & Color.rgb(progress, rgbValues[1], rgbValues[2]))));

    }

}
