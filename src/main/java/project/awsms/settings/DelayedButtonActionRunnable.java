/*
 * Delayed task posted by DelayedButtonActionListener. When run, it calls onDelayedButtonAction on
 * the listener's fragment.
 */
package project.awsms.settings;

class DelayedButtonActionRunnable implements Runnable {

    final DelayedButtonActionListener listener;

    DelayedButtonActionRunnable(DelayedButtonActionListener l) {
        listener = l;
    }

    @Override
    public void run() {
        listener.fragment.onDelayedButtonAction();
    }
}
