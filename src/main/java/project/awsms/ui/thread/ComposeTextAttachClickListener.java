/*
 * Turns a click into composeListener.onFinish() on the given ComposeTextView; a click while that
 * listener is null is dropped.
 */
package project.awsms.ui.thread;

import android.view.View;

class ComposeTextAttachClickListener implements View.OnClickListener {

    final ComposeTextView composeText;

    ComposeTextAttachClickListener(ComposeTextView composeText) {
        this.composeText = composeText;
    }

    @Override
    public void onClick(View view) {
        if (composeText.composeListener != null) {
            composeText.composeListener.onFinish();
        }
    }
}
