/*
 * Keeps a colour editor in sync from its hex field. Each valid hex string is split into the shared
 * rgbChannels array, shown as the preview background, used to derive the field's text colour, and
 * pushed back to the three seek bars. Typed text and text written by the channel listeners both
 * pass through here, so this watcher is where new values reach rgbChannels and the preview.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;

import project.awsms.ColorUtils;
import project.awsms.custom.preference.SeekBarPreferenceView;

class HexColorTextWatcher implements TextWatcher {
    final AvatarSettingsFragment fragment;
    final int[] rgbChannels;
    final RelativeLayout preview;
    final EditText hexField;
    final SeekBarPreferenceView redSeekBar;
    final SeekBarPreferenceView greenSeekBar;
    final SeekBarPreferenceView blueSeekBar;
    private boolean updatingSeekBars;

    HexColorTextWatcher(AvatarSettingsFragment fragment,
                        int[] rgbChannels,
                        RelativeLayout preview,
                        EditText hexField,
                        SeekBarPreferenceView redSeekBar,
                        SeekBarPreferenceView greenSeekBar,
                        SeekBarPreferenceView blueSeekBar) {
        this.fragment = fragment;
        this.rgbChannels = rgbChannels;
        this.preview = preview;
        this.hexField = hexField;
        this.redSeekBar = redSeekBar;
        this.greenSeekBar = greenSeekBar;
        this.blueSeekBar = blueSeekBar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String colorHexCode = s.toString();

        // Text that fails the validity check leaves the channels, preview and seek bars as they
        // were, so typing can pass through invalid states.
        if (ColorUtils.isValidColor(colorHexCode)) {
            // Channels are written first, so the preview, text colour and seek bars below all read
            // the new values.
            int[] rgb = ColorUtils.rgbComponents(Color.parseColor(colorHexCode));
            rgbChannels[0] = rgb[0];
            rgbChannels[1] = rgb[1];
            rgbChannels[2] = rgb[2];
            preview.setBackgroundColor(Color.rgb(rgbChannels[0], rgbChannels[1], rgbChannels[2]));
            // The field's text colour is derived from the new colour through ColorUtils.
            hexField.setTextColor(ColorUtils.contrastingTextColor(Color.rgb(rgbChannels[0], rgbChannels[1], rgbChannels[2])));

            // The flag keeps the text the channel listeners write back from moving the seek bars
            // again while they are being moved here.
            if (!updatingSeekBars) {
                updatingSeekBars = true;
                redSeekBar.setSeekBarValue(rgbChannels[0]);
                greenSeekBar.setSeekBarValue(rgbChannels[1]);
                blueSeekBar.setSeekBarValue(rgbChannels[2]);
                // Reset only after all three bars are set, so the next change moves them again.
                updatingSeekBars = false;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
