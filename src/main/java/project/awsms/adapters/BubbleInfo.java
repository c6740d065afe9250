/*
 * Per-bubble row state that BubbleLoadTask passes, together with the loaded message, to
 * bindMmsMessage.
 */
package project.awsms.adapters;

import project.awsms.RecipientInfo;

class BubbleInfo {

    int type;
    boolean isSent;
    boolean isRead;
    boolean isSelected;
    boolean isLocked;
    int status;
    long messageId;
    RecipientInfo recipient;
    long date;
    int lock;

}
