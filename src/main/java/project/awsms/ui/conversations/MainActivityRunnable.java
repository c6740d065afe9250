package project.awsms.ui.conversations;

import project.awsms.MainActivity;

/**
 * Posted after the contacts fragment was put in the second pane for a new message: slides that
 * pane over the list.
 */
class MainActivityRunnable implements Runnable {
    final ConversationsFragment fragment;

    MainActivityRunnable(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The fragment may have been detached during the delay.
        if (fragment.getActivity() != null) {
            ((MainActivity) fragment.getActivity()).closeDrawer();
        }
    }
}
