/*
 * Copies each blue seek bar position into a hex text field, using the red and green values held in
 * the shared rgbValues array.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.widget.EditText;

import project.awsms.custom.preference.SeekBarCallback;

class BluePickerHexSync implements SeekBarCallback {

    BluePickerHexSync (AvatarPreferencesFragment fragment, EditText text, int[] values) {

        this.settingsFragment = fragment;
        this.hexField = text;
        this.rgbValues = values;

    }

    final AvatarPreferencesFragment settingsFragment;
    final EditText hexField;
    final int[] rgbValues;

    @Override
    public void onProgress(int progress) {

        // Only the low 24 bits are formatted, as six uppercase hex digits; for example, red 255,
        // green 0 and blue 16 give #FF0010.
        hexField.setText(String.format("#%06X", (0xFFFFFF & Color.rgb(rgbValues[0], rgbValues[1], progress))));

    }

}
