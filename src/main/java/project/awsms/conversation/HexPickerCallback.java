package project.awsms.conversation;

import android.graphics.Color;

/**
 * Accept button of ColorDialogs' hex picker: hands the color held in the shared rgb array to the
 * builder's callback as "#RRGGBB".
 */
class HexPickerCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final DialogBuilder builder;
    final int[] rgb;

    HexPickerCallback(DialogBuilder builder, int[] rgb) {
        this.builder = builder;
        this.rgb = rgb;
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        super.onPositive(dialog);
        builder.callback.onResult(String.format("#%06X", 0xFFFFFF & Color.rgb(rgb[0], rgb[1], rgb[2])));
    }
}
