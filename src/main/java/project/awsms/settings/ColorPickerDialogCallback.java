/*
 * On the custom colour dialog's positive button, saves the colour held in rgbChannels (red, green,
 * blue) through the fragment's saveSingleColor; only that button saves.
 */
package project.awsms.settings;

import android.graphics.Color;

import com.afollestad.materialdialogs.MaterialDialog;

class ColorPickerDialogCallback extends MaterialDialog.ButtonCallback {
    final AvatarSettingsFragment fragment;
    final int[] rgbChannels;

    ColorPickerDialogCallback(AvatarSettingsFragment fragment, int[] rgbChannels) {
        this.fragment = fragment;
        this.rgbChannels = rgbChannels;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        fragment.saveSingleColor(Color.rgb(rgbChannels[0], rgbChannels[1], rgbChannels[2]));
    }
}
