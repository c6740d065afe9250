/*
 * Turns green slider progress into a hex string in the given field, taking red and blue from the
 * shared channel array. For example, channels {255, any, 0} with progress 128 give "#FF8000"; the
 * mask drops alpha.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.widget.EditText;

import project.awsms.custom.preference.SeekBarCallback;

class GreenSeekListener implements SeekBarCallback{

    final ColorSettingsFragment fragment;
    final EditText hexField;
    final int[] channels;

    GreenSeekListener(ColorSettingsFragment fragment, EditText hexField, int[] channels) {
        this.fragment = fragment;
        this.hexField = hexField;
        this.channels = channels;
    }

    @Override
    public void onProgress(int progress) {
        hexField.setText(String.format("#%06X", (0xFFFFFF &
                Color.rgb(channels[0], progress, channels[2]))));
    }
}
