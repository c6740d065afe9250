/*
 * Runnable that DelayedCallback2 posts after its delay; it keeps that callback as its owner.
 */
package project.awsms.settings;

class DelayedCallbackTask implements Runnable{

    final DelayedCallback2 owner;

    DelayedCallbackTask(DelayedCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
