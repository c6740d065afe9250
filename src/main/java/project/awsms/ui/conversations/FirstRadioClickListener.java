/*
 * Handles a tap on the first snooze option. It unchecks firstRadio if it is checked, checks
 * secondRadio, and records choice 0 in the shared one-element holder, which any other listener
 * holding the same array sees.
 */
package project.awsms.ui.conversations;

import android.view.View;
import android.widget.RadioButton;

class FirstRadioClickListener implements View.OnClickListener {
    final ConversationsFragment fragment;
    final RadioButton firstRadio;
    final RadioButton secondRadio;
    final int[] choiceHolder;

    FirstRadioClickListener(ConversationsFragment fragment, RadioButton firstRadio, RadioButton secondRadio, int[] choiceHolder) {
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
        choiceHolder[0] = 0;
    }
}
