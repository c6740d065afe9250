/*
 * Selection listener for SpinnerPreferenceView. It styles child 0, the TextView showing the
 * current item, with the owner's textColor and optional typeface, records spinnerPosition and then
 * notifies any callbacks.
 */
package project.awsms.custom.preference;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class SpinnerPreferenceSelectionListener implements AdapterView.OnItemSelectedListener {

    final SpinnerPreferenceView owner;

    SpinnerPreferenceSelectionListener(SpinnerPreferenceView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((TextView) parent.getChildAt(0)).setTextColor(owner.textColor);
        // Without a stored typeface the item keeps the font from the spinner_text layout.
        if(owner.typeface != null)
            ((TextView) parent.getChildAt(0)).setTypeface(owner.typeface);
        // The position is updated before onSelected, so the owner's spinnerPosition already equals
        // the value the callback receives.
        owner.spinnerPosition = position;
        if(owner.callbacks != null)
            owner.callbacks.onSelected(owner.spinnerPosition);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
