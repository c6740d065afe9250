/*
 * Turns a seek bar move into hex text by combining the stored red and green with the progress as
 * the blue channel and writing the result as #RRGGBB.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.widget.EditText;

import project.awsms.custom.preference.SeekBarCallback;

class HexColorSeekListener implements SeekBarCallback {
    final ColorSettingsFragment settings;
    final int[] rgbValues;
    final EditText hexText;
    HexColorSeekListener(ColorSettingsFragment fragment, EditText text, int[] values) {
        this.settings = fragment;
        this.hexText = text;
        this.rgbValues = values;
    }

    @Override
    public void onProgress(int progress) {
        int newRgb = Color.rgb(rgbValues[0], rgbValues[1], progress);
        // Masking drops the alpha byte that Color.rgb sets, so red 255, green 0 and progress 16
        // give #FF0010.
        String hexColor = String.format("#%06X", Integer.valueOf(0xFFFFFF & newRgb));
        hexText.setText(hexColor);
    }
}
