package project.awsms.conversation;

import android.graphics.Color;
import android.widget.EditText;

import project.awsms.custom.preference.SeekBarCallback;

/**
 * Mirrors the blue slider of ColorDialogs' hex picker into the hex field; HexTextWatcher then
 * updates the shared rgb array and the preview.
 */
class BlueSeekBarCallbacks implements SeekBarCallback {
    final EditText hex;
    final int[] rgb;

    BlueSeekBarCallbacks(EditText hex, int[] rgb) {
        this.hex = hex;
        this.rgb = rgb;
    }

    @Override
    public void onProgress(int progress) {
        hex.setText(String.format("#%06X", 0xFFFFFF & Color.rgb(rgb[0], rgb[1], progress)));
    }
}
