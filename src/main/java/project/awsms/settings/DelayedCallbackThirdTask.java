/*
 * Runnable that DelayedCallbackThird posts after its delay; it keeps that callback as its owner.
 */
package project.awsms.settings;

class DelayedCallbackThirdTask implements Runnable{

    final DelayedCallbackThird owner;

    DelayedCallbackThirdTask(DelayedCallbackThird owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
