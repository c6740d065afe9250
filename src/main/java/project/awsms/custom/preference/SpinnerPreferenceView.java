/*
 * Single-spinner preference row with a title, built from the horizontal or the default spinner
 * layout. The selection listener is attached only by setSpinnerValues, so no selection is reported
 * before that call. After it, SpinnerPreferenceSelectionListener styles the shown item with
 * textColor and typeface, records spinnerPosition and calls callbacks.onSelected.
 */
package project.awsms.custom.preference;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import project.awsms.R;

public class SpinnerPreferenceView extends RelativeLayout {

    private View root;
    private Context context;

    private TextView title;
    private Spinner spinner;

    SpinnerCallback callbacks;
    /**
     * Read by the selection listener. A setTextColor call reaches the shown item only on the next
     * selection, and textColor is 0 until set.
     */
    int spinnerPosition, textColor;
    Typeface typeface;

    /**
     * isHorizontal picks preference_horizontal_spinner; false, like the one-argument constructor,
     * uses preference_spinner.
     */
    public SpinnerPreferenceView(Context context, boolean isHorizontal) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(isHorizontal ? R.layout.preference_horizontal_spinner: R.layout.preference_spinner, this, true);
        bindViews();
    }

    public SpinnerPreferenceView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.preference_spinner, this, true);
        bindViews();
    }

    public void setSpinnerValues(String[] options) {
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, options);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        // Resets the position to 0, so setSelectedSpinner must come after this call or its value
        // is lost.
        spinnerPosition = 0;
        // Spinner also reports its initial selection through this listener after layout, so
        // onSelected can fire without user action.
        spinner.setOnItemSelectedListener(new SpinnerPreferenceSelectionListener(this));
    }

    public void setSelectedSpinner(int checked) {
        // Stored at once; the listener writes it again when the spinner reports a changed
        // selection.
        spinnerPosition = checked;
        spinner.setSelection(spinnerPosition);
    }

    public void setCallbacks(SpinnerCallback callbacks) {
        this.callbacks = callbacks;
    }

    private void bindViews() {
        title = (TextView) root.findViewById(R.id.title);
        // Only the views are bound here; the spinner gets its listener in setSpinnerValues.
        spinner = (Spinner) root.findViewById(R.id.spinner);
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
    }

    public void setTextColor(int color) {
        textColor = color;
        title.setTextColor(color);
    }

    public void setTextSize(int textSize) {
        title.setTextSize(textSize);
    }

    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
        title.setTypeface(typeface);
    }
}
