/*
 * Turns red slider progress into a hex string in the given field, taking green and blue from the
 * shared channel array. For example, channels {any, 0, 255} with progress 16 give "#1000FF"; the
 * mask drops alpha.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.widget.EditText;

import project.awsms.custom.preference.SeekBarCallback;

class RedSeekListener implements SeekBarCallback{

    final ColorSettingsFragment fragment;
    final EditText hexField;
    final int[] channels;

    RedSeekListener(ColorSettingsFragment fragment, EditText hexField, int[] channels) {
        this.fragment = fragment;
        this.hexField = hexField;
        this.channels = channels;
    }

    @Override
    public void onProgress(int progress) {
        hexField.setText(String.format("#%06X", (0xFFFFFF & Color.rgb(progress, channels[1],
                channels[2]))));
    }
}
