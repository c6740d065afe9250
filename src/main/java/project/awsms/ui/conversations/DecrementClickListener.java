/*
 * Steps a snooze duration down by one and shows its time and label. Each tap first moves the
 * choice to the second radio option, recording 1 in the shared choice holder, and then lowers the
 * shared count.
 */
package project.awsms.ui.conversations;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import project.awsms.R;
import project.awsms.conversation.SnoozeUtils;
import project.awsms.conversation.StringArrayUtils;

class DecrementClickListener implements View.OnClickListener {
    final ConversationsFragment fragment;
    final RadioButton firstRadio;
    final RadioButton secondRadio;
    final int[] choiceHolder;
    final int[] countHolder;
    final TextView timeTextView;
    final TextView countTextView;

    DecrementClickListener(ConversationsFragment fragment, RadioButton firstRadio, RadioButton secondRadio, int[] choiceHolder, int[] countHolder, TextView timeTextView, TextView countTextView) {
        this.fragment = fragment;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.choiceHolder = choiceHolder;
        this.countHolder = countHolder;
        this.timeTextView = timeTextView;
        this.countTextView = countTextView;
    }

    @Override
    public void onClick(View view) {
        if (firstRadio.isChecked()) {
            firstRadio.setChecked(false);
        }

        secondRadio.setChecked(true);
        this.choiceHolder[0] = 1;
        // Zero is the floor. From 3 the count becomes 2, and the texts show entry 2 of
        // R.array.time and its snooze label; at 0 the tap changes only the radios and the choice.
        if (this.countHolder[0] > 0) {
            this.countHolder[0] = this.countHolder[0] - 1;
            this.timeTextView.setText(StringArrayUtils.getStringArrayItem(fragment.getActivity(), R.array.time, this.countHolder[0]));
            this.countTextView.setText(SnoozeUtils.getSnoozeLabel(fragment.getActivity(), this.countHolder[0]));
        }
    }
}
