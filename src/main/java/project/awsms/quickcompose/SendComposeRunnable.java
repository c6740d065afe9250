/*
 * Sends a quick compose message on a worker thread. It collects each selected recipient's phone
 * number and builds the send options from the activity's MmsSettings. It then creates the message
 * with its text and any attachment media, looks up the existing thread for those recipients, and
 * sends it. The activity is fetched through the fragment on each use, so the fragment must still
 * be attached while this runs.
 */
package project.awsms.quickcompose;

import java.util.ArrayList;

import com.klinker.android.send_message.Settings;
import com.klinker.android.send_message.Transaction;
import project.awsms.MessageAttachment;
import project.awsms.RecipientInfo;
import project.awsms.ThreadLookup;

class SendComposeRunnable implements Runnable {

    final ComposeFragment quickfragment;
    /**
     * A raw list whose elements are cast to RecipientInfo. The whole list is also passed to
     * ThreadLookup.
     */
    final ArrayList selectedContacts;
    final String text;

    SendComposeRunnable(ComposeFragment quickfragment, ArrayList selectedContacts, String text) {
        this.quickfragment = quickfragment;
        this.selectedContacts = selectedContacts;
        this.text = text;
    }

    public void run() {
        String[] numbers = new String[this.selectedContacts.size()];

        for (int i = 0; i < this.selectedContacts.size(); i++) {
            numbers[i] = ((RecipientInfo) this.selectedContacts.get(i)).getPhoneNumber().toString();
        }

        Settings settings = new Settings();
        settings.setMmsc(((QuickCompose) quickfragment.getActivity()).getHeaderHelper().getMmscUrl());
        settings.setProxy(((QuickCompose) quickfragment.getActivity()).getHeaderHelper().getMmsProxy());
        settings.setPort(((QuickCompose) quickfragment.getActivity()).getHeaderHelper().getMmsPort());
        settings.setGroup(((QuickCompose) quickfragment.getActivity()).getHeaderHelper().isGroupMessage());
        settings.setDeliveryReports(((QuickCompose) quickfragment.getActivity()).getHeaderHelper().isDeliveryReports());
        settings.setStripUnicode(((QuickCompose) quickfragment.getActivity()).getHeaderHelper().isStripUnicode());
        settings.setSendLongAsMms(((QuickCompose) quickfragment.getActivity()).getHeaderHelper().isSendLongMms());

        Transaction sendTransaction = new Transaction(quickfragment.getActivity(), settings);

        com.klinker.android.send_message.Message message;
        // A single number uses the single-address constructor. SendTextListener only sends after
        // hasRecipients() returns true, so numbers[0] is reached with a recipient present.
        if (numbers.length > 1) {
            message = new com.klinker.android.send_message.Message(text, numbers);
        } else {
            message = new com.klinker.android.send_message.Message(text, numbers[0]);
        }
        message.setDelay(0);

        if (quickfragment.attachView != null) {
            ArrayList<MessageAttachment> attachments = quickfragment.attachView.getMedia();
            // Media are added in list order, and the list is emptied as they are added.
            while (!attachments.isEmpty()) {
                message.addMedia(attachments.get(0).getData(), attachments.get(0).getContentType());
                attachments.remove(0);
            }
        }

        long threadId = ThreadLookup.findThreadId(quickfragment.getActivity(), this.selectedContacts);
        // A lookup result of -1 is sent as thread 0, and any found id is used as is.
        threadId = threadId == -1 ? 0 : threadId;

        sendTransaction.sendNewMessage(message, threadId);
    }

}
