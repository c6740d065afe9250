package project.awsms;

import java.util.ArrayList;

/**
 * Runnable that reads the action bar's current recipients and passes them to the fragment's
 * openConversation.
 */
class RecipientsRefresher implements Runnable {

    final ContactsSearchListener listener;

    RecipientsRefresher(ContactsSearchListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        ArrayList<ContactRecipient> contactRecipients = listener.fragment.actionBar.getContactRecipients();
        listener.fragment.openConversation(contactRecipients);
    }


}
