/*
 * Plain holder for one message's sender name, text and optional image.
 */
package project.awsms;

public class ConversationMessage
{
    String senderName;
    String text;
    String imageUri;
    boolean hasImage;
}
