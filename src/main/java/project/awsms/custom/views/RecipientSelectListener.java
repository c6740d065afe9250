/*
 * Callback that receives the id of a tapped recipient.
 */
package project.awsms.custom.views;

public interface RecipientSelectListener {
    void onRecipientSelected(int recipientId);
}
