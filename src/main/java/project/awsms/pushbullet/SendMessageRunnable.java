package project.awsms.pushbullet;

import com.klinker.android.send_message.c_2;
import com.klinker.android.send_message.e;

class SendMessageRunnable implements Runnable {

    final String[] recipients;
    final String body;
    final long threadId;
    final PushBulletSendMessage Service;

    SendMessageRunnable(PushBulletSendMessage Service, String[] numbers, String text, long threadId) {
        this.Service = Service;
        this.recipients = numbers;
        this.body = text;
        this.threadId = threadId;
    }

    public void run() {
        c_2 settings = new c_2();
        settings.a(this.Service.settings.getMmscUrl());
        settings.b(this.Service.settings.getMmsProxy());
        settings.c(this.Service.settings.getMmsPort());
        settings.a(this.Service.settings.isGroupMessage());
        settings.b(this.Service.settings.isDeliveryReports());
        settings.e(this.Service.settings.isStripUnicode());
        settings.f(this.Service.settings.isSendLongMms());

        e mSendMessage = new e(this.Service, settings);

        com.klinker.android.send_message.b_2 message;
        if (this.recipients.length > 1) {
            message = new com.klinker.android.send_message.b_2(this.body, this.recipients);
        } else {
            message = new com.klinker.android.send_message.b_2(this.body, this.recipients[0]);
        }
        message.a(0);
        long thread = this.threadId == -1 ? 0 : this.threadId;

        mSendMessage.a(message, thread);
    }

}
