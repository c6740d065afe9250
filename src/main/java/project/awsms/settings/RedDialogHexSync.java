/*
 * Mirrors red seek bar progress into a hex text field, pairing it with the green and blue entries
 * of the shared rgbValues array.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.widget.EditText;

import project.awsms.custom.preference.SeekBarCallback;

class RedDialogHexSync implements SeekBarCallback {

    RedDialogHexSync (AvatarPreferencesFragment fragment, EditText text, int[] values) {

        this.settingsFragment = fragment;
        this.hexField = text;
        this.rgbValues = values;

    }

    final AvatarPreferencesFragment settingsFragment;
    final EditText hexField;
    final int[] rgbValues;

    @Override
    public void onProgress(int progress) {

        // Red is the high byte after the alpha byte is masked off, so red 171, green 0 and blue 0
        // show as #AB0000.
        hexField.setText(String.format("#%06X", (0xFFFFFF & Color.rgb(progress, rgbValues[1], rgbValues[2]))));

    }

}
