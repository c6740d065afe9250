/*
 * Handles a spinner selection: it styles the shown item with the SpinnerView's text color and
 * typeface, stores the position, and passes it to the PositionListener if one is set.
 */
package project.awsms.custom.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final SpinnerView spinnerView;

    SpinnerItemSelectedListener(SpinnerView spinnerView) {
        this.spinnerView = spinnerView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((TextView) parent.getChildAt(0)).setTextColor(spinnerView.textColor);

        // A null typeface leaves the item with the typeface its layout gave it.
        if (spinnerView.typeface != null) {
            ((TextView) parent.getChildAt(0)).setTypeface(spinnerView.typeface);
        }

        // Stored before the callback, so the listener and SpinnerView agree on the current
        // position.
        spinnerView.selectedPosition = position;
        if (spinnerView.listener != null) {
            spinnerView.listener.onPositionSelected(spinnerView.selectedPosition);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }
}
