package project.awsms.sms;

import com.klinker.android.send_message.Message;
import com.klinker.android.send_message.Settings;
import com.klinker.android.send_message.Transaction;

/**
 * Sends one text through the send library, then stops the service start it belongs to.
 */
class SendTextRunnable implements Runnable {
    final SendIntent service;
    final String[] recipients;
    final String body;
    final long threadId;
    final int startId;

    SendTextRunnable(SendIntent service, String[] recipients, String body, long threadId, int startId) {
        this.service = service;
        this.recipients = recipients;
        this.body = body;
        this.threadId = threadId;
        this.startId = startId;
    }

    @Override
    public void run() {
        Settings sendSettings = new Settings();
        sendSettings.setMmsc(service.settings.getMmscUrl());
        sendSettings.setProxy(service.settings.getMmsProxy());
        sendSettings.setPort(service.settings.getMmsPort());
        sendSettings.setGroup(service.settings.isGroupMessage());
        sendSettings.setDeliveryReports(service.settings.isDeliveryReports());
        sendSettings.setStripUnicode(service.settings.isStripUnicode());
        sendSettings.setSendLongAsMms(service.settings.isSendLongMms());

        Transaction transaction = new Transaction(service, sendSettings);

        // Whitespace inside a number is dropped, as the notification reply does.
        String[] numbers = new String[recipients.length];
        for (int i = 0; i < recipients.length; i++) {
            numbers[i] = recipients[i].replaceAll("\\s+", "");
        }

        Message message = numbers.length > 1 ? new Message(body, numbers) : new Message(body, numbers[0]);

        // A threadId of -1 is passed on as 0, no thread.
        transaction.sendNewMessage(message, threadId == -1 ? 0 : threadId);

        service.stopSelf(startId);
    }
}
