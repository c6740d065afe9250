/*
 * Sends a resent message through the send_message library on its own thread. It copies each
 * recipient's number from the task and builds the library's Settings from the task's MMS settings.
 * It then creates a Message with the text and any attachments and hands it to a Transaction for
 * the task's thread. The task's recipients must already be loaded when this runs.
 */
package project.awsms;

import com.klinker.android.send_message.Message;
import com.klinker.android.send_message.Settings;
import com.klinker.android.send_message.Transaction;

import project.awsms.service.MessageStatusWriter;

class SendMessageRunnable implements Runnable {
    final ResendMessageTask task;
    final String text;

    SendMessageRunnable(ResendMessageTask task, String text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public void run() {
        String numbers[];
        numbers = new String[task.recipients.size()];
        for (int i = 0; i < task.recipients.size(); i++) {
            numbers[i] = task.recipients.get(i).getPhoneNumber().toString();
        }
        Settings settings = new Settings();
        settings.setMmsc(task.settings.getMmscUrl());
        settings.setProxy(task.settings.getMmsProxy());
        settings.setPort(task.settings.getMmsPort());
        settings.setGroup(task.settings.isGroupMessage());
        settings.setDeliveryReports(task.settings.isDeliveryReports());
        settings.setStripUnicode(task.settings.isStripUnicode());
        settings.setSendLongAsMms(task.settings.isSendLongMms());

        Transaction transaction = new Transaction(task.context, settings);
        Message sender;
        // Several numbers build a message to all of them; otherwise only the first number is used.
        if (numbers.length > 1) {
            sender = new Message(text, numbers);
        } else {
            sender = new Message(text, numbers[0]);
        }
        sender.setDelay(0);
        if (task.attachments != null) {
            for (int i = 0; i < task.attachments.size(); i++) {
                sender.addMedia(task.attachments.get(i).getData(), task.attachments.get(i).getContentType());
            }
        }
        // A thread id of -1 is passed as 0.
        transaction.sendNewMessage(sender, task.threadId == -1 ? 0 : task.threadId);
        // The resent SMS waits in the system outbox and shows in the thread as sending.
        MessageStatusWriter.markOutbox(task.context);
    }
}
