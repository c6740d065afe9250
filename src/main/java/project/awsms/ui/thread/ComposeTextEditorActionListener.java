/*
 * Handles the keyboard's send action for the compose field: when a listener exists and
 * canProceed() allows it, the field's text goes to onSelected and the field is cleared.
 */
package project.awsms.ui.thread;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ComposeTextEditorActionListener implements TextView.OnEditorActionListener {

    final ComposeTextView composeText;

    ComposeTextEditorActionListener(ComposeTextView composeText) {
        this.composeText = composeText;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (composeText.composeListener != null) {
                if (composeText.composeListener.canProceed()) {
                    composeText.composeListener.onSelected(composeText.editText.getText().toString());
                    // The text is read and handed off before clearing, so onSelected gets the full
                    // string; true marks the action consumed, and every other path returns false.
                    composeText.editText.setText("");
                    return true;
                }
            }
        }
        return false;
    }
}
