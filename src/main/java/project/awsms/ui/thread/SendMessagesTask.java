/*
 * Runnable that sends every attachment in the list as its own media message to the phone numbers
 * of the conversation's recipients, through the send_message library. The MMS settings are read
 * from the fragment's app settings once per run and shared by all the transactions.
 */
package project.awsms.ui.thread;

import java.util.ArrayList;

import com.klinker.android.send_message.Message;
import com.klinker.android.send_message.Settings;
import com.klinker.android.send_message.Transaction;

import project.awsms.MessageAttachment;
import project.awsms.RecipientInfo;

/**
 * Sends each of the given attachments to the recipients of the conversation
 */
class SendMessagesTask implements Runnable {
    /**
     * Raw list; each element is cast to MessageAttachment when it is sent, so an element of any
     * other type throws ClassCastException in run.
     */
    final ArrayList messages;
    final IndividualConversationFragment fragment;

    SendMessagesTask(IndividualConversationFragment fragment, ArrayList messages) {
        this.fragment = fragment;
        this.messages = messages;
    }

    @Override
    public void run() {
        String[] destinations;
        // One destination per recipient, kept in recipient order.
        destinations = new String[fragment.conversation.getRecipients().size()];
        for (int i = 0; i < fragment.conversation.getRecipients().size(); i++) {
            destinations[i] = ((RecipientInfo) fragment.conversation.getRecipients().get(i)).getPhoneNumber();
        }
        Settings settings = new Settings();
        settings.setMmsc(fragment.appSettings.getMmsSettings().getMmscUrl());
        settings.setProxy(fragment.appSettings.getMmsSettings().getMmsProxy());
        settings.setPort(fragment.appSettings.getMmsSettings().getMmsPort());
        settings.setGroup(fragment.appSettings.getMmsSettings().isGroupMessage());
        settings.setDeliveryReports(fragment.appSettings.getMmsSettings().isDeliveryReports());
        settings.setStripUnicode(fragment.appSettings.getMmsSettings().isStripUnicode());
        settings.setSendLongAsMms(fragment.appSettings.getMmsSettings().isSendLongMms());


        for (int i = 0; i < messages.size(); i++) {
            Transaction transaction = new Transaction(fragment.getActivity(), settings);
            Message messageSender;
            // More than one number builds the message from the array; a single number uses the
            // string form. With no recipients, destinations[0] throws
            // ArrayIndexOutOfBoundsException as soon as there is a message to send.
            if (destinations.length > 1) {
                messageSender = new Message("", destinations);
            } else {
                messageSender = new Message("", destinations[0]);
            }

            messageSender.setDelay(0);
            // The message carries no text, only the attachment's data under its own content type.
            messageSender.addMedia(((MessageAttachment) messages.get(i)).getData(), ((MessageAttachment) messages.get(i)).getContentType());
            // A thread id of -1 is passed as 0; any other id goes through unchanged, so 42 stays
            // 42.
            transaction.sendNewMessage(messageSender, fragment.conversation.getThreadId() == -1L ? 0L : fragment.conversation.getThreadId());
        }
    }
}
