package project.awsms.ui.thread;

import android.os.Handler;

import java.util.List;

import project.awsms.custom.attachment.AttachmentItem;
import project.awsms.custom.attachment.AttachmentItemList;
import project.awsms.custom.views.LoadListener;

//listener for the compose view's loaded or cleared items
class ComposeViewListener implements LoadListener {
    final IndividualConversationFragment conversation;

    ComposeViewListener(IndividualConversationFragment conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onCleared() {
        // Edit focus is cleared at once; the rest runs 350 ms later on the looper of the calling
        // thread.
        conversation.composeTextView.clearEditFocus();
        new Handler().postDelayed(new DelayedClearRunnable(this), 350L);
    }

    @Override
    public void onItemsLoaded(List<AttachmentItem> list) {
        // Every loaded batch is wrapped and added; an empty list still makes an empty
        // AttachmentItemList.
        conversation.addAttachmentItems(new AttachmentItemList(list));
    }
}
