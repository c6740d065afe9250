/*
 * Reloads the fragment's main list when run; DeleteActionListener posts it after a short delay
 * when done is pressed outside delete mode.
 */
package project.awsms.ui.conversations;

class ScrollToTopRunnable implements Runnable {
    final DeleteActionListener listener;

    ScrollToTopRunnable(DeleteActionListener presenter) {
        this.listener = presenter;
    }

    @Override
    public void run() {
        int[] coords = new int[2];
        listener.fragment.plusButton.getLocationOnScreen(coords);
        listener.fragment.reloadMain();
    }
}
