/*
 * Builds two color-picking dialogs from the settings held in a DialogBuilder: a grid of circular
 * swatches, and a hex editor with red, green and blue sliders. In the grid dialog, the item-click
 * and back-button listeners share the same state holders (primaryShowing, fullArray, type), the
 * same grid, back button and subtitle. Both listeners therefore act on one set of state. In the
 * hex dialog, a single rgb array is handed to the three slider callbacks, the text watcher on the
 * hex field and the accept-button callback. That shared array ties those controls together.
 */
package project.awsms.conversation;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import project.awsms.BubbleResources;
import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.adapter.ColorCircleAdapter;
import project.awsms.custom.preference.SeekBarPreferenceView;

public class ColorDialogs {

    /**
     * The cancelable flag picks both the dialog theme and the text colors: a dark theme with white
     * text when true, and a light theme with black and dark gray text when false.
     */
    public static void showColorGrid(final DialogBuilder builder) {
        // One-element arrays let the listeners created below read and change these values after
        // this method returns; primaryShowing starts false and type[0] starts at 0.
        final boolean[] primaryShowing = {false};
        final int[] type = new int[1];

        com.afollestad.materialdialogs.MaterialDialog colorGrid = new com.afollestad.materialdialogs.MaterialDialog.Builder(builder.context)
                .customView(R.layout.circle_color_grid, true)
                .theme(builder.cancelable ? com.afollestad.materialdialogs.Theme.DARK
                        : com.afollestad.materialdialogs.Theme.LIGHT)
                .backgroundColor(builder.backgroundColor)
                .build();

        GridView grid = (GridView) colorGrid.getCustomView().findViewById(R.id.grid_circles);

        final TextView title = (TextView) colorGrid.getCustomView().findViewById(R.id.text);
        title.setText(builder.title);

        final TextView subtitle = (TextView) colorGrid.getCustomView().findViewById(R.id.explanation);
        subtitle.setText(builder.message);
        subtitle.setTypeface(builder.messageTypeface);
        title.setTypeface(builder.titleTypeface);

        Button backButton = (Button) colorGrid.getCustomView().findViewById(R.id.back_button);

        if(builder.cancelable){
            title.setTextColor(Color.WHITE);
            subtitle.setTextColor(Color.WHITE);
            backButton.setTextColor(Color.WHITE);
        } else {
            title.setTextColor(Color.BLACK);
            subtitle.setTextColor(Color.DKGRAY);
            backButton.setTextColor(Color.DKGRAY);
        }

        // The first list holds the palette colors in their original order with white appended
        // last, so a palette of 8 colors shows 9 circles; it is stored at index 0 of fullArray,
        // which both listeners receive.
        ArrayList<ArrayList<Integer>> fullArray = new ArrayList<>(0);
        ArrayList<Integer> primary = new ArrayList<>();
        for (int color : builder.palette) {
            primary.add(color);
        }
        primary.add(Color.WHITE);
        fullArray.add(0, primary);
        // type[0] is still 0 here, so the selection resource is the one BubbleResources returns
        // for 0.
        final ColorCircleAdapter primaryAdapter = new ColorCircleAdapter(builder.context, fullArray.get(0),
                BubbleResources.selectionFor(type[0]));

        // The one-element array is indexed at once, so the grid's adapter is primaryAdapter
        // itself.
        grid.setAdapter(new ColorCircleAdapter[]{primaryAdapter}[0]);
        grid.setOnItemClickListener(new ColorGridItemClickListener(primaryShowing, colorGrid, builder, fullArray, backButton,
                subtitle, type, grid));

        // The back button starts invisible; both listeners hold a reference to it.
        backButton.setVisibility(View.INVISIBLE);

        backButton.setOnClickListener(new ColorGridBackClickListener(backButton, subtitle, builder, primaryShowing, fullArray,type, grid));

        colorGrid.show();
    }

    public static void showHexPicker(final DialogBuilder builder) {
        // Splits the current selection into three components; indexes 0, 1 and 2 seed the red,
        // green and blue sliders, and this same array instance is handed to every callback below.
        final int[] rgb = ColorUtils.rgbComponents(builder.selection);

        final com.afollestad.materialdialogs.MaterialDialog hexPicker = new com.afollestad.materialdialogs.MaterialDialog.Builder(builder.context)
                .customView(R.layout.color_picker_hex, false)
                .theme(builder.cancelable ? com.afollestad.materialdialogs.Theme.DARK
                        : com.afollestad.materialdialogs.Theme.LIGHT)
                .backgroundColor(builder.backgroundColor)
                .positiveText(R.string.accept)
                .positiveColor(builder.position)
                .callback(new HexPickerCallback(builder, rgb))
                .build();

        final RelativeLayout backgroundColor = (RelativeLayout) hexPicker.findViewById(R.id.back_color);
        backgroundColor.setBackgroundColor(builder.selection);

        final EditText hex = (EditText) hexPicker.findViewById(R.id.hex);
        // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six uppercase digits, so
        // 0xFF00A0FF becomes "#00A0FF" and leading zeros are kept.
        hex.setText(String.format("#%06X", 0xFFFFFF & builder.selection));
        // The text color is chosen against the selection so it stays readable on the background
        // set just above.
        hex.setTextColor(ColorUtils.contrastingTextColor(builder.selection));

        final LinearLayout holder = (LinearLayout) hexPicker.findViewById(R.id.items_holder);

        SeekBarPreferenceView redSeekbar = new SeekBarPreferenceView(builder.context);
        redSeekbar.setSeekColor(Color.parseColor("#F44336"));
        // The 0 to 255 range matches one 8-bit color channel.
        redSeekbar.setSeekBarMax(255);
        redSeekbar.setSeekBarValue(rgb[0]);
        redSeekbar.setCallbacks(new RedSeekBarCallbacks(hex, rgb));
        holder.addView(redSeekbar);

        SeekBarPreferenceView greenSeekbar = new SeekBarPreferenceView(builder.context);
        greenSeekbar.setSeekColor(Color.parseColor("#4CAF50"));
        greenSeekbar.setSeekBarMax(255);
        greenSeekbar.setSeekBarValue(rgb[1]);
        greenSeekbar.setCallbacks(new GreenSeekBarCallbacks(hex, rgb));
        holder.addView(greenSeekbar);

        SeekBarPreferenceView blueSeekbar = new SeekBarPreferenceView(builder.context);
        blueSeekbar.setSeekColor(Color.parseColor("#2196F3"));
        blueSeekbar.setSeekBarMax(255);
        blueSeekbar.setSeekBarValue(rgb[2]);
        blueSeekbar.setCallbacks(new BlueSeekBarCallbacks(hex, rgb));

        // The watcher is attached only after all three sliders exist because it receives each of
        // them; the blue slider is added to the layout afterwards, keeping the red, green, blue
        // order.
        hex.addTextChangedListener(new HexTextWatcher(rgb, backgroundColor, hex,
                redSeekbar, greenSeekbar, blueSeekbar));
        holder.addView(blueSeekbar);

        hexPicker.show();
    }
}
