/*
 * Selection listener for SeekBarSpinnerPreferenceView's spinner. Child 0 of the spinner is the
 * TextView showing the current item, which gets the owner's textColor and, when set, its typeface.
 * Then the position is recorded and passed to any callbacks.
 */
package project.awsms.custom.preference;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class SeekSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final SeekBarSpinnerPreferenceView owner;

    SeekSpinnerSelectionListener(SeekBarSpinnerPreferenceView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((TextView) parent.getChildAt(0)).setTextColor(owner.textColor);
        // Without a stored typeface the item keeps the font from its layout.
        if(owner.typeface != null)
            ((TextView) parent.getChildAt(0)).setTypeface(owner.typeface);
        // The position is written before the callback, so the owner's field already matches the
        // value the callback receives.
        owner.spinnerPosition = position;
        if(owner.callbacks != null)
            owner.callbacks.onSpinnerSelected(owner.spinnerPosition);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
