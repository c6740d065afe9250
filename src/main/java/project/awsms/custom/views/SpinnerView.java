/*
 * Wraps a Spinner. setSpinnerValues fills it and attaches SpinnerItemSelectedListener, which
 * reports choices to the PositionListener and styles the selected text. textColor and typeface are
 * read only when a selection arrives, so set them before the first one fires.
 */
package project.awsms.custom.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import project.awsms.R;

public class SpinnerView extends RelativeLayout {
    private Context context;
    private Spinner spinner;
    private View rootView;

    PositionListener listener;
    int selectedPosition;

    int textColor;
    Typeface typeface;

    public SpinnerView(Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.spinner_preference, this, true);

        initViews();
    }

    private void initViews() {
        spinner = (Spinner) rootView.findViewById(R.id.spinner);
    }

    public void setSpinnerValues(String[] values) {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(context,
                R.layout.spinner_text, values);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);

        // A new adapter starts at position 0, so the stored position resets with it.
        this.selectedPosition = 0;

        // Until this line runs, no selection listener is attached and no choice is reported.
        spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));
    }

    public void setSelectedSpinner(int position) {
        // Stored before the spinner applies it, so selectedPosition is current before any callback
        // arrives.
        this.selectedPosition = position;
        spinner.setSelection(position);
    }

    public void setCallbacks(PositionListener callbacks) {
        this.listener = callbacks;
    }

    public void setTextColor(int color) {
        // Takes effect at the next selection; the item already shown is not recolored.
        this.textColor = color;
    }

    public void setTypeFace(Typeface typeFace) {
        this.typeface = typeFace;
    }
}
