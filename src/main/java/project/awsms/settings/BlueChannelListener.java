/*
 * Rebuilds the hex field text when the blue seek bar moves, using the stored red and green
 * channels; for example, red 255, green 128 and blue 0 give #FF8000, with the 0xFFFFFF mask
 * dropping alpha.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.widget.EditText;

import project.awsms.custom.preference.SeekBarCallback;

class BlueChannelListener implements SeekBarCallback {
    final AvatarSettingsFragment fragment;
    final EditText hexField;
    final int[] rgbChannels;

    BlueChannelListener(AvatarSettingsFragment fragment, EditText hexField, int[] rgbChannels) {
        this.fragment = fragment;
        this.hexField = hexField;
        this.rgbChannels = rgbChannels;
    }

    @Override
    public void onProgress(int progress) {
        hexField.setText(String.format("#%06X", (0xFFFFFF & Color.rgb(rgbChannels[0], rgbChannels[1], progress))));
    }
}
