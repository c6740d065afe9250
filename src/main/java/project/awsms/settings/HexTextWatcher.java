/*
 * Keeps a color preview in step with a hex text field. Each valid color typed is split into red,
 * green and blue in the shared values array. It is then painted as the layout background with a
 * contrasting text color and pushed to the three seek bars. Text that does not parse as a color,
 * such as a half-typed value, changes nothing, so the last valid color stays.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;

import project.awsms.custom.preference.SeekBarPreferenceView;

class HexTextWatcher implements TextWatcher {
    final ColorSettingsFragment settings;
    final int[] rgbValues;
    final RelativeLayout layout;
    final EditText hexText;
    final SeekBarPreferenceView redPicker;
    final SeekBarPreferenceView greenPicker;
    final SeekBarPreferenceView bluePicker;
    private boolean updatingPickers;
    HexTextWatcher(ColorSettingsFragment fragment, int[] values, RelativeLayout relativeLayout, EditText text, SeekBarPreferenceView redPicker, SeekBarPreferenceView greenPicker, SeekBarPreferenceView bluePicker) {
        this.settings = fragment;
        this.rgbValues = values;
        this.layout = relativeLayout;
        this.hexText = text;
        this.redPicker = redPicker;
        this.greenPicker = greenPicker;
        this.bluePicker = bluePicker;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String colorHex = s.toString();
        if (project.awsms.ColorUtils.isValidColor(colorHex)) {
            int newColor = Color.parseColor(colorHex);
            // Components are stored in the order Color.rgb takes them, so #FF8000 gives red 255,
            // green 128 and blue 0.
            int[] components = project.awsms.ColorUtils.rgbComponents(newColor);
            rgbValues[0] = components[0];
            rgbValues[1] = components[1];
            rgbValues[2] = components[2];
            layout.setBackgroundColor(Color.rgb(rgbValues[0], rgbValues[1], rgbValues[2]));
            hexText.setTextColor(project.awsms.ColorUtils.contrastingTextColor(Color.rgb(rgbValues[0], rgbValues[1], rgbValues[2])));
            // The flag keeps the text the seek bar callbacks write back from moving the pickers
            // again while they are being moved here.
            if (!updatingPickers) {
                updatingPickers = true;
                redPicker.setSeekBarValue(rgbValues[0]);
                greenPicker.setSeekBarValue(rgbValues[1]);
                bluePicker.setSeekBarValue(rgbValues[2]);
                // Cleared only after all three pickers are set, so the next typed change moves
                // them again.
                updatingPickers = false;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
