/*
 * Passes the conversation's attachment view callbacks on to the fragment: cancelling resets its
 * attachment view, and the end of the hide animation removes the fragment's attachments.
 */
package project.awsms.ui.thread;

import project.awsms.attachment.AttachmentCallback;

//callback from the attachment view of the conversation
class ConversationRefreshListenerCopy implements AttachmentCallback {
    final IndividualConversationFragment conversation;
    ConversationRefreshListenerCopy(IndividualConversationFragment conversation) { this.conversation = conversation; }

    @Override
    public void onCancel() {
        conversation.attachmentView.reset();
    }

    @Override
    public void onHideFinished() {
        conversation.removeAttachments();
    }
}
