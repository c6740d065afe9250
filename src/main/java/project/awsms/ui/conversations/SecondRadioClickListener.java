/*
 * Handles a tap on the second snooze option. It unchecks firstRadio if it is checked, checks
 * secondRadio, and records choice 1 in the shared one-element holder, the same choice the
 * increment and decrement buttons record.
 */
package project.awsms.ui.conversations;

import android.view.View;
import android.widget.RadioButton;

class SecondRadioClickListener implements View.OnClickListener {
    final ConversationsFragment fragment;
    final RadioButton firstRadio;
    final RadioButton secondRadio;
    final int[] choiceHolder;

    SecondRadioClickListener(ConversationsFragment fragment, RadioButton firstRadio, RadioButton secondRadio, int[] choiceHolder) {
        this.fragment = fragment;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.choiceHolder = choiceHolder;
    }

    @Override
    public void onClick(View view) {
        if (firstRadio.isChecked()) {
            firstRadio.setChecked(false);
        }

        secondRadio.setChecked(true);
        choiceHolder[0] = 1;
    }
}
