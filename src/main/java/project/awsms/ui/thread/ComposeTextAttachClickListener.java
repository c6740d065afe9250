package project.awsms.ui.thread;

import android.view.View;

class ComposeTextAttachClickListener implements View.OnClickListener {

    final ComposeTextView composeText;

    ComposeTextAttachClickListener(ComposeTextView composeText) {
        this.composeText = composeText;
    }

    @Override
    public void onClick(View view) {
        // Attach taps go straight to sendMessage, with no listener check here.
        composeText.sendMessage();
    }
}
