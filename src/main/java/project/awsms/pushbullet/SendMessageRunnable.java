/*
 * Runs on a worker thread and sends one message through the send_message library's Transaction.
 * The send options are copied from the owning service's MmsSettings, and the message goes into the
 * given conversation thread.
 */
package project.awsms.pushbullet;

import com.klinker.android.send_message.Settings;
import com.klinker.android.send_message.Transaction;

class SendMessageRunnable implements Runnable {

    final String[] recipients;
    final String body;
    final long threadId;
    /**
     * The owning service. Its settings field must already be assigned when run() starts.
     */
    final PushBulletSendMessage Service;

    SendMessageRunnable(PushBulletSendMessage Service, String[] numbers, String text, long threadId) {
        this.Service = Service;
        this.recipients = numbers;
        this.body = text;
        this.threadId = threadId;
    }

    public void run() {
        Settings settings = new Settings();
        settings.setMmsc(this.Service.settings.getMmscUrl());
        settings.setProxy(this.Service.settings.getMmsProxy());
        settings.setPort(this.Service.settings.getMmsPort());
        settings.setGroup(this.Service.settings.isGroupMessage());
        settings.setDeliveryReports(this.Service.settings.isDeliveryReports());
        settings.setStripUnicode(this.Service.settings.isStripUnicode());
        settings.setSendLongAsMms(this.Service.settings.isSendLongMms());

        Transaction mSendMessage = new Transaction(this.Service, settings);

        com.klinker.android.send_message.Message message;
        // Several numbers use the array constructor, and exactly one uses the single-address
        // constructor. The service only creates this runnable when at least one number was found,
        // so recipients[0] exists.
        if (this.recipients.length > 1) {
            message = new com.klinker.android.send_message.Message(this.body, this.recipients);
        } else {
            message = new com.klinker.android.send_message.Message(this.body, this.recipients[0]);
        }
        message.setDelay(0);
        // A thread id of -1 is sent as 0, and any other id is passed through, so 42 stays 42.
        long thread = this.threadId == -1 ? 0 : this.threadId;

        mSendMessage.sendNewMessage(message, thread);
    }

}
