/*
 * Mutable display state for one message row, handed to bubble layout.
 */
package project.awsms;

class MessageItemState {
    long threadId;
    RecipientInfo message;
    long date;
    int deliveryStatus;
    boolean pinned;
    boolean selected;

    int type;
    int messageStatus;
    boolean read;
    boolean locked;
}
