/*
 * Holds one MMS message id with its list of parts, as built by MessageLoader. The list passed in
 * is stored as is, not copied.
 */
package project.awsms;

import java.util.ArrayList;

public class MessageGroup {
    private int messageId;
    private ArrayList<MessagePart> messages = new ArrayList<MessagePart>();
    public MessageGroup(int messageId, ArrayList<MessagePart> messages) {
        this.messageId = messageId;
        this.messages = messages;
    }

    public int getMessageId() {
        return messageId;
    }

    public ArrayList<MessagePart> getMessages() { return messages; }
}
