package project.awsms.ui.thread;

import java.util.ArrayList;

import com.klinker.android.send_message.b_2;
import com.klinker.android.send_message.c_2;
import com.klinker.android.send_message.e;

import project.awsms.MessageAttachment;
import project.awsms.RecipientInfo;

/**
 * Sends each of the given attachments to the recipients of the conversation
 */
class SendMessagesTask implements Runnable {
    /**
     * Shared with the caller; entries are read as MessageAttachment, so any other element type
     * fails the cast in run().
     */
    final ArrayList messages;
    final IndividualConversationFragment fragment;

    SendMessagesTask(IndividualConversationFragment fragment, ArrayList messages) {
        this.fragment = fragment;
        this.messages = messages;
    }

    @Override
    public void run() {
        // Phone numbers in the order the conversation lists its recipients.
        String[] destinations;
        destinations = new String[fragment.conversation.getRecipients().size()];
        for (int i = 0; i < fragment.conversation.getRecipients().size(); i++) {
            destinations[i] = ((RecipientInfo) fragment.conversation.getRecipients().get(i)).getPhoneNumber();
        }
        // Built once and reused by every transaction in the loop below.
        c_2 settings = new c_2();
        settings.a(fragment.appSettings.getMessageSettings().getMmsc());
        settings.b(fragment.appSettings.getMessageSettings().getProxy());
        settings.c(fragment.appSettings.getMessageSettings().getPort());
        settings.a(fragment.appSettings.getMessageSettings().isGroupMessaging());
        settings.b(fragment.appSettings.getMessageSettings().isDeliveryReports());
        settings.e(fragment.appSettings.getMessageSettings().getSplitMessages());
        settings.f(fragment.appSettings.getMessageSettings().getSplitCounter());


        // One transaction per attachment, each sent to every destination.
        for (int i = 0; i < messages.size(); i++) {
            e transaction = new e(fragment.getActivity(), settings);
            b_2 messageSender;
            // More than one number takes the array form; exactly one takes the single-string form.
            if (destinations.length > 1) {
                messageSender = new b_2("", destinations);
            } else {
                messageSender = new b_2("", destinations[0]);
            }

            messageSender.a(0);
            messageSender.a(((MessageAttachment) messages.get(i)).getData(), ((MessageAttachment) messages.get(i)).getContentType());
            // A thread id of -1 is passed as 0; any other id is passed unchanged.
            transaction.a(messageSender, fragment.conversation.getThreadId() == -1L ? 0L : fragment.conversation.getThreadId());
        }
    }
}
