/*
 * Rewrites the hex field when the green seek bar moves, keeping the stored red and blue; for
 * example, red 0, green 255 and blue 16 yield #00FF10 once the mask removes alpha.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.widget.EditText;

import project.awsms.custom.preference.SeekBarCallback;

class GreenChannelListener implements SeekBarCallback {
    final AvatarSettingsFragment fragment;
    final EditText hexField;
    final int[] rgbChannels;

    GreenChannelListener(AvatarSettingsFragment fragment, EditText hexField, int[] rgbChannels) {
        this.fragment = fragment;
        this.hexField = hexField;
        this.rgbChannels = rgbChannels;
    }

    @Override
    public void onProgress(int progress) {
        hexField.setText(String.format("#%06X", (0xFFFFFF & Color.rgb(rgbChannels[0], progress, rgbChannels[2]))));
    }
}
