/*
 * Callback that ConversationsLoadTask invokes after contacts import and conversation sync.
 */
package project.awsms;

public interface LoadCallback {
    void onComplete();
}
