package project.awsms.quickcompose;

import java.util.ArrayList;

import com.klinker.android.send_message.c_2;
import com.klinker.android.send_message.e;
import project.awsms.MessageAttachment;
import project.awsms.RecipientInfo;
import project.awsms.ThreadLookup;

class SendComposeRunnable implements Runnable {

    final ComposeFragment quickfragment;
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

        c_2 settings = new c_2();
        settings.a(((QuickCompose) quickfragment.getActivity()).getHeaderHelper().getMmscUrl());
        settings.b(((QuickCompose) quickfragment.getActivity()).getHeaderHelper().getMmsProxy());
        settings.c(((QuickCompose) quickfragment.getActivity()).getHeaderHelper().getMmsPort());
        settings.a(((QuickCompose) quickfragment.getActivity()).getHeaderHelper().isGroupMessage());
        settings.b(((QuickCompose) quickfragment.getActivity()).getHeaderHelper().isDeliveryReports());
        settings.e(((QuickCompose) quickfragment.getActivity()).getHeaderHelper().isStripUnicode());
        settings.f(((QuickCompose) quickfragment.getActivity()).getHeaderHelper().isSendLongMms());

        e sendTransaction = new e(quickfragment.getActivity(), settings);

        com.klinker.android.send_message.b_2 message;
        if (numbers.length > 1) {
            message = new com.klinker.android.send_message.b_2(text, numbers);
        } else {
            message = new com.klinker.android.send_message.b_2(text, numbers[0]);
        }
        message.a(0);

        if (quickfragment.attachView != null) {
            ArrayList<MessageAttachment> attachments = quickfragment.attachView.getMedia();
            message.a(attachments.get(0).getData(), attachments.get(0).getMimeType());
            attachments.remove(0);
        }

        long threadId = ThreadLookup.findThreadId(quickfragment.getActivity(), this.selectedContacts);
        threadId = threadId == -1 ? 0 : threadId;

        sendTransaction.a(message, threadId);
    }

}
