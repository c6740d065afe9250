/*
 * Closes the activity's drawer; ThreadSelectedHandler posts it after a delay. The activity must be
 * a MainActivity.
 */
package project.awsms.ui.conversations;

import project.awsms.MainActivity;

class ReturnToThreadRunnable implements Runnable {
    final ThreadSelectedHandler listener;

    ReturnToThreadRunnable(ThreadSelectedHandler listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ((MainActivity) listener.fragment.getActivity()).closeDrawer();
    }
}
