/*
 * Sends the composed text, with at most one attachment, to every recipient of the fragment's
 * conversation through the send_message library's Transaction, Message and Settings, then updates
 * local state. A thread id of -1 is sent as 0 and followed by a ThreadIdLookupTask that reports
 * the found id back to the fragment; a known thread has its draft cleared instead.
 */
package project.awsms.ui.thread;

import android.content.ContentValues;
import android.os.AsyncTask;

import java.util.ArrayList;

import project.awsms.MessageAttachment;
import project.awsms.NConversationProvider;
import project.awsms.mms.MobileDataToggler;
import project.awsms.mms.WifiConnectionToggler;
import project.awsms.service.MessageStatusWriter;
import com.klinker.android.send_message.Message;
import com.klinker.android.send_message.Settings;
import com.klinker.android.send_message.Transaction;

class SendMessageRunnable implements Runnable {

    final IndividualConversationFragment fragment;
    final String text;

    SendMessageRunnable(IndividualConversationFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {

        // A conversation that has a thread id but whose loaded cursor has no rows is handled as
        // new: the id becomes -1, which later selects thread 0 for the send and starts the lookup
        // task afterwards.
        if (fragment.conversation.getThreadId() != -1 && fragment.messageAdapter.getCursor() != null) {
            if (fragment.messageAdapter.getCursor().getCount() == 0) {
                fragment.conversation.setThreadId(-1);
            }
        }

        // One phone number per recipient, in list order; the single-address branch reads to[0], so
        // at least one recipient is required.
        String[] to = new String[fragment.conversation.getRecipients().size()];

        for (int i = 0; i < fragment.conversation.getRecipients().size(); i++) {
            to[i] = fragment.conversation.getRecipients().get(i).getPhoneNumber();
        }

        Settings messageSettings = new Settings();
        messageSettings.setMmsc(fragment.appSettings.getMmsSettings().getMmscUrl());
        messageSettings.setProxy(fragment.appSettings.getMmsSettings().getMmsProxy());
        messageSettings.setPort(fragment.appSettings.getMmsSettings().getMmsPort());
        messageSettings.setGroup(fragment.appSettings.getMmsSettings().isGroupMessage());
        messageSettings.setDeliveryReports(fragment.appSettings.getMmsSettings().isDeliveryReports());
        messageSettings.setStripUnicode(fragment.appSettings.getMmsSettings().isStripUnicode());
        messageSettings.setSendLongAsMms(fragment.appSettings.getMmsSettings().isSendLongMms());

        Transaction message = new Transaction(fragment.getActivityContext(), messageSettings);

        Message messageSender;

        // Two or more numbers use the array constructor; exactly one uses the single-address form.
        if (to.length > 1) {
            messageSender = new Message(text, to);
        } else {
            messageSender = new Message(text, to[0]);
        }
        messageSender.setDelay(0);

        if (fragment.attachmentView != null) {

            // the first attachment goes out with the message, the rest are added to the thread afterwards
            ArrayList<MessageAttachment> media = fragment.attachmentView.getMedia();
            // Only the first media item is attached, and it is then removed from the list returned
            // by getMedia.
            messageSender.addMedia(media.get(0).getData(), media.get(0).getContentType());
            media.remove(0);
            if (fragment.conversation.getThreadId() != -1) {
                fragment.addContacts(media);
            }
        }

        // An MMS goes over mobile data: the togglers turn it on and drop Wi-Fi for the send when
        // the MMS settings ask for it, and put both back afterwards.
        boolean mms = message.checkMMS(messageSender);
        // Both togglers are created only for MMS and stay null otherwise, so every use of them
        // sits under the mms checks.
        MobileDataToggler dataToggler = mms ? new MobileDataToggler(fragment.getActivityContext()) : null;
        WifiConnectionToggler wifiToggler = mms ? new WifiConnectionToggler(fragment.getActivityContext()) : null;
        if (mms) {
            dataToggler.ensureMobileDataOn();
            wifiToggler.disableWifi();
        }

        message.sendNewMessage(messageSender,
                fragment.conversation.getThreadId() == -1 ? 0 : fragment.conversation.getThreadId());

        if (mms) {
            // Teardown runs in reverse order of setup: Wi-Fi is restored before mobile data is
            // turned off.
            wifiToggler.restoreWifi();
            dataToggler.disableMobileData();
        }
        // The SMS now waiting in the system outbox shows in the thread as sending.
        MessageStatusWriter.markOutbox(fragment.getActivityContext());

        if (fragment.conversation.getThreadId() == -1) {
            new ThreadIdLookupTask(fragment.getActivityContext(), fragment, fragment.conversation.getRecipients()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            ContentValues updateValues = new ContentValues();
            updateValues.put("draft", "");

            // The draft column is cleared on the conversations row matching _id equal to the
            // thread id; the update is skipped when no activity context is available.
            if (fragment.getActivityContext() != null) {
                fragment.getActivityContext().getContentResolver().update(NConversationProvider.conversationsUri, updateValues,
                        "_id=" + Long.toString(fragment.conversation.getThreadId()), null);
            }
        }
    }
}
