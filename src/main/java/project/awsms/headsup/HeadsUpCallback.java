/*
 * Events a heads-up view reports to its owner; a true from onReply makes the view clear input and
 * advance.
 */
package project.awsms.headsup;

public interface HeadsUpCallback {
    void onExpanded();

    void onMinimized();

    void onSwipeStart();

    void onAction(int actionId);

    void onTapped(int actionId);

    void onClosed();

    void onDismissThread(long threadId);

    boolean onReply(long threadId, String[] addresses, String message);
}
