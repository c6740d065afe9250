/*
 * Preference row combining a seek bar and a spinner, inflated from preference_seek_and_spinner,
 * each with its own title. Seek changes reach SeekBarSpinnerSeekListener, which calls saveProgress
 * and then callbacks.onProgress. Spinner selections reach SeekSpinnerSelectionListener, which
 * restyles the shown item, updates spinnerPosition and calls callbacks.onSpinnerSelected.
 * callbacks, spinnerPosition, textColor and typeface are package-private because those listeners
 * read or write them.
 */
package project.awsms.custom.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import project.awsms.R;

public class SeekBarSpinnerPreferenceView extends RelativeLayout {

    private View root;
    private Context context;

    private TextView seekTitle, spinnerTitle;
    private SeekBar seekBar;
    private Spinner spinner;

    SeekSpinnerCallback callbacks;
    /**
     * textColor and typeface are applied to the spinner's shown item only by the selection
     * listener. textColor starts at 0, so setTextColor should come before the spinner reports a
     * selection.
     */
    int spinnerPosition, textColor;
    Typeface typeface;

    /**
     * Preference name for saveProgress; while it is null, progress changes are not written.
     */
    private String key;

    public SeekBarSpinnerPreferenceView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.preference_seek_and_spinner, this, true);
        bindViews();
    }

    private void bindViews() {
        seekTitle = (TextView) root.findViewById(R.id.title_seek);
        spinnerTitle = (TextView) root.findViewById(R.id.title_spinner);
        seekBar = (SeekBar) root.findViewById(R.id.seek_bar);
        spinner = (Spinner) root.findViewById(R.id.spinner);
        seekBar.setOnSeekBarChangeListener(new SeekBarSpinnerSeekListener(this));
    }

    public void setSpinnerValues(String[] options) {
        // Each option is shown closed with the spinner_text layout and in the dropdown with the
        // platform's simple_spinner_dropdown_item.
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, options);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        // Resetting to 0 here means setSelectedSpinner must be called after this method, or its
        // position is overwritten.
        spinnerPosition = 0;

        // Spinner also reports its initial selection through this listener after layout, so
        // callbacks can receive a selection the user did not make.
        spinner.setOnItemSelectedListener(new SeekSpinnerSelectionListener(this));
    }

    public void setSelectedSpinner(int checked) {
        // Stored at once; the listener writes the same value again when the spinner reports the
        // new selection.
        spinnerPosition = checked;
        spinner.setSelection(spinnerPosition);
    }

    public void setCallbacks(SeekSpinnerCallback callbacks) {
        this.callbacks = callbacks;
    }

    public void setSeekTitle(String title) {
        seekTitle.setText(title);
    }

    public void setSpinnerTitle(String title) {
        spinnerTitle.setText(title);
    }

    public void setSeekBarMax(int max) {
        seekBar.setMax(max);
    }

    public void setSeekBarValue(int value) {
        // setProgress reports a changed value, so this also saves it and calls
        // callbacks.onProgress. Call setSeekBarMax first, because progress is clamped to max,
        // which defaults to 100.
        seekBar.setProgress(value);
    }

    public void setSeekColor(int color) {
        // MULTIPLY tints the track; SRC_ATOP paints the thumb in the solid color within its own
        // shape.
        seekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        seekBar.getThumb().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    }

    public void setTextColor(int color) {
        textColor = color;
        seekTitle.setTextColor(color);
        spinnerTitle.setTextColor(color);
    }

    public void setTextSize(int textSize) {
        // Only the two titles change size; the spinner item keeps the size from its layout.
        seekTitle.setTextSize(textSize);
        spinnerTitle.setTextSize(textSize);
    }

    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
        seekTitle.setTypeface(typeface);
        spinnerTitle.setTypeface(typeface);
    }

    final void saveProgress(int progress) {
        if(this.key != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            // commit() writes synchronously on the calling thread, once per progress step, and its
            // boolean result is ignored.
            editor.putInt(key, progress).commit();
        }
    }
}
