/*
 * Keeps a hex color text field, a preview layout and three red, green and blue sliders in step
 * while the user types. Each string that passes ColorUtils.isValidColor is parsed and split into
 * components, which are written into the shared rgbValues array. The new color is then painted on
 * the preview background and on the field's own text before the sliders are moved. Text the check
 * rejects changes no value or view, so the last valid color stays on screen.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;

import project.awsms.ColorUtils;
import project.awsms.custom.preference.SeekBarPreferenceView;

class AvatarHexTextWatcher implements TextWatcher {

    AvatarHexTextWatcher (AvatarPreferencesFragment fragment, int[] values, RelativeLayout layout, EditText editText,
                      SeekBarPreferenceView seekBar1, SeekBarPreferenceView seekBar2, SeekBarPreferenceView seekBar3) {

        this.settingsFragment = fragment;

        this.rgbValues = values;
        this.previewLayout = layout;

        this.hexField = editText;
        this.redSlider = seekBar1;
        this.greenSlider = seekBar2;
        this.blueSlider = seekBar3;

    }

    final AvatarPreferencesFragment settingsFragment;

    /**
     * Held by reference, not copied, so writes here reach whoever passed the array in. It needs at
     * least three slots: red, green and blue in that order.
     */
    final int[] rgbValues;
    final RelativeLayout previewLayout;

    final EditText hexField;
    final SeekBarPreferenceView redSlider;
    final SeekBarPreferenceView greenSlider;
    final SeekBarPreferenceView blueSlider;

    private boolean updatingSliders;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String stringColor = s.toString();

        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so the
        // validity check has to come first.
        if (ColorUtils.isValidColor(stringColor)) {

            int color = Color.parseColor(stringColor);

            int[] components = ColorUtils.rgbComponents(color);

            rgbValues[0] = components[0];
            rgbValues[1] = components[1];
            rgbValues[2] = components[2];

            previewLayout.setBackgroundColor(Color.rgb(rgbValues[0], rgbValues[1], rgbValues[2]));
            // The field text takes a color that contrasts with the new background, so the hex
            // value stays readable on any color.
            hexField.setTextColor(ColorUtils.contrastingTextColor(Color.rgb(rgbValues[0], rgbValues[1], rgbValues[2])));

            // do not move the sliders again while this watcher is already moving them
            if (!updatingSliders) {

                // A slider may write the text back while it is being moved here. The flag
                // keeps sliders and text from driving each other in a loop.
                updatingSliders = true;
                try {
                    redSlider.setSeekBarValue(rgbValues[0]);
                    greenSlider.setSeekBarValue(rgbValues[1]);
                    blueSlider.setSeekBarValue(rgbValues[2]);
                } finally {
                    // Reset in finally, so an exception from a slider cannot leave the flag stuck
                    // at true and block every later slider update.
                    updatingSliders = false;
                }

            }

        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
