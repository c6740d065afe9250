/*
 * Holds one conversation's thread id and recipients, along with values derived from them at
 * construction: a group flag, the recipients' phone numbers and a display name. It also carries
 * mutable state, draft text and subject, and looks a recipient up by phone number.
 */
package project.awsms.ui.thread;

import android.telephony.PhoneNumberUtils;

import java.util.List;

import project.awsms.RecipientInfo;
import project.awsms.conversation.ContactLookup;

/**
 * Class for handling recipients for a conversation.
 */
public class ThreadRecipients {

    private long threadId;
    private int conversationType;
    private List<RecipientInfo> recipients;
    private String[] recipientNames;
    private int state;
    private String draftText;
    private String subject;

    private String displayName;

    public ThreadRecipients(long threadId, List<RecipientInfo> recipients) {
        this.threadId = threadId;
        this.recipients = recipients;
        // 1 for a group conversation, 0 for a single recipient
        conversationType = recipients.size() > 1 ? 1 : 0;
        // Filled with each recipient's phone number, in list order.
        recipientNames = new String[recipients.size()];
        state = 1;
        draftText = "";
        subject = "";
        int i = 0;
        for (RecipientInfo recipient : recipients) {
            recipientNames[i] = recipient.getPhoneNumber();
            i++;
        }
        // updateDisplayName assigns conversationType again by the same size rule, so both
        // assignments give the same value.
        updateDisplayName();
    }

    /**
     * With exactly one recipient, that recipient is returned without comparing numbers; otherwise
     * the first recipient that PhoneNumberUtils.compare reports equal wins, or null when none
     * matches.
     */
    public RecipientInfo findRecipientByNumber(String phoneNumber) {
        if (recipients.size() != 1) {
            for (int i = 0; i < recipients.size(); i++) {
                if (PhoneNumberUtils.compare(phoneNumber, recipients.get(i).getPhoneNumber())) {
                    return recipients.get(i);
                }
            }
            return null;
        } else {
            return recipients.get(0);
        }
    }

    public List<RecipientInfo> getRecipients() {
        return recipients;
    }

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public int getConversationType() {
        return conversationType;
    }

    /**
     * Expects at least one recipient, since the single-recipient branch reads element 0. In a
     * group each name goes through ContactLookup.truncateName and the results are joined with a
     * comma and space, so names X and Y give truncateName(X) + ", " + truncateName(Y); a single
     * name is kept whole.
     */
    private void updateDisplayName() {

        if (recipients.size() > 1) {
            conversationType = 1;
            displayName = "";
            for (int i = 0; i < recipients.size(); i++) {
                if (i == 0) {
                    displayName += ContactLookup.truncateName(recipients.get(i).getName());
                } else {
                    displayName += ", " + ContactLookup.truncateName(recipients.get(i).getName());
                }
            }
        } else {
            conversationType = 0;
            displayName = recipients.get(0).getName();
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSubject() {
        return subject;
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }


}
