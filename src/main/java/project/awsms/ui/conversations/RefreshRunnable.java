/*
 * When run, puts the plus button in delete mode exactly when the fragment is in select mode.
 */
package project.awsms.ui.conversations;

class RefreshRunnable implements Runnable {
    final ConversationsFragment fragment;

    RefreshRunnable(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.plusButton.setDeleteMode(fragment.selectMode);
    }
}
