package project.awsms.headsup;

/**
 * Told by the service's ThreadList when an unread thread appears, changes or leaves the list.
 * onThreadRemoved is called after the thread has left the list.
 */
interface ThreadListener {
    void onThreadAdded(long threadId);

    void onThreadUpdated(long threadId);

    void onThreadRemoved(long threadId);
}
