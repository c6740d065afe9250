/*
 * Steps a snooze duration up by one and shows its time and label. Each tap first moves the choice
 * to the second radio option, recording 1 in the shared choice holder, and then raises the shared
 * count.
 */
package project.awsms.ui.conversations;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import project.awsms.R;
import project.awsms.conversation.SnoozeUtils;
import project.awsms.conversation.StringArrayUtils;

class IncrementClickListener implements View.OnClickListener {
    final ConversationsFragment fragment;
    final RadioButton firstRadio;
    final RadioButton secondRadio;
    final int[] choiceHolder;
    final int[] countHolder;
    final TextView timeTextView;
    final TextView countTextView;

    IncrementClickListener(ConversationsFragment fragment, RadioButton firstRadio, RadioButton secondRadio, int[] choiceHolder, int[] countHolder, TextView timeTextView, TextView countTextView) {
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
        choiceHolder[0] = 1;
        // 26 is the ceiling. From 25 the count becomes 26, and the texts show entry 26 of
        // R.array.time and its snooze label; at 26 the tap changes only the radios and the choice.
        if (countHolder[0] < 26) {
            countHolder[0] = countHolder[0] + 1;
            timeTextView.setText(StringArrayUtils.getStringArrayItem(fragment.getActivity(), R.array.time, countHolder[0]));
            countTextView.setText(SnoozeUtils.getSnoozeLabel(fragment.getActivity(), countHolder[0]));
        }
    }
}
