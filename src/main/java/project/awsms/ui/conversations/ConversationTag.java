/*
 * Holds a row's adapter position and id, attached to its view as the tag.
 */
package project.awsms.ui.conversations;

class ConversationTag {
    int position;
    long id;

    public ConversationTag(int position, long id) {
        this.position = position;
        this.id = id;
    }
}
