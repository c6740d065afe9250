/*
 * Runnable that DelayedCallbackAlt posts after its delay; it keeps that callback as its owner.
 */
package project.awsms.settings;

class DelayedCallbackAltTask implements Runnable{

    final DelayedCallbackAlt owner;

    DelayedCallbackAltTask(DelayedCallbackAlt owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
