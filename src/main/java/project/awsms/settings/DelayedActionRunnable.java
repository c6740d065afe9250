/*
 * Keeps a reference to the listener that posted it; run() performs no work.
 */
package project.awsms.settings;

class DelayedActionRunnable implements Runnable {

    final DelayedActionListener outer;

    DelayedActionRunnable(DelayedActionListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
    }

}
