package project.awsms.conversation;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;

import project.awsms.ColorUtils;
import project.awsms.custom.preference.SeekBarPreferenceView;

/**
 * Keeps the shared rgb array, the preview background and the three seek bars of ColorDialogs'
 * hex picker in step with the hex text. Partial or invalid text changes nothing.
 */
class HexTextWatcher implements TextWatcher {
    final int[] rgb;
    final RelativeLayout background;
    final EditText hex;
    final SeekBarPreferenceView red;
    final SeekBarPreferenceView green;
    final SeekBarPreferenceView blue;
    private boolean updating;

    HexTextWatcher(int[] rgb, RelativeLayout background, EditText hex, SeekBarPreferenceView red,
                   SeekBarPreferenceView green, SeekBarPreferenceView blue) {
        this.rgb = rgb;
        this.background = background;
        this.hex = hex;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (ColorUtils.isValidColor(s.toString())) {
            int[] components = ColorUtils.rgbComponents(Color.parseColor(s.toString()));
            rgb[0] = components[0];
            rgb[1] = components[1];
            rgb[2] = components[2];
            int color = Color.rgb(rgb[0], rgb[1], rgb[2]);
            background.setBackgroundColor(color);
            hex.setTextColor(ColorUtils.contrastingTextColor(color));
            // The flag keeps the text the seek bars write back from moving them again while they
            // are being moved here.
            if (!updating) {
                updating = true;
                red.setSeekBarValue(rgb[0]);
                green.setSeekBarValue(rgb[1]);
                blue.setSeekBarValue(rgb[2]);
                updating = false;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
