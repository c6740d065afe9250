/*
 * Callback invoked with the recipients of a selected conversation thread.
 */
package project.awsms.conversation;

import project.awsms.ui.thread.ThreadRecipients;

public interface ThreadSelectListener {
    void onSelected(ThreadRecipients recipients);
}
