package project.awsms.ui.thread;

import android.view.View;

class ComposeTextSendClickListener implements View.OnClickListener {

    final ComposeTextView composeText;

    ComposeTextSendClickListener(ComposeTextView composeText) {
        this.composeText = composeText;
    }

    @Override
    public void onClick(View view) {
        // Send taps go straight to sendMessage, with no listener check here.
        composeText.sendMessage();
    }
}
