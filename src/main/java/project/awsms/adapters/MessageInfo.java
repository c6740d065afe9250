/*
 * Per-message state that MessageLoadTask passes, together with the loaded group, to
 * bindConversation.
 */
package project.awsms.adapters;

import project.awsms.RecipientInfo;

class MessageInfo {

    public int type;
    boolean isSent;
    boolean isRead;
    boolean isSelected;
    boolean isLocked;
    int status;
    public long messageId;
    RecipientInfo recipient;
    long threadId;
    long date;
    int deliveryStatus;
    int lock;

}
