/*
 * Rewrites the hex field when the red seek bar moves, keeping the stored green and blue; for
 * example, red 18, green 52 and blue 86 give #123456 after masking off the alpha byte.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.widget.EditText;

import project.awsms.custom.preference.SeekBarCallback;

class RedChannelListener implements SeekBarCallback {
    final AvatarSettingsFragment fragment;
    final EditText hexField;
    final int[] rgbChannels;

    RedChannelListener(AvatarSettingsFragment fragment, EditText hexField, int[] rgbChannels) {
        this.fragment = fragment;
        this.hexField = hexField;
        this.rgbChannels = rgbChannels;
    }

    @Override
    public void onProgress(int progress) {
        hexField.setText(String.format("#%06X", (0xFFFFFF & Color.rgb(progress, rgbChannels[1], rgbChannels[2]))));
    }
}
