/*
 * Runnable that keeps the DelayedToggleListener it was created with as its owner.
 */
package project.awsms.settings;

class IdleRunnable implements Runnable{

    final DelayedToggleListener owner;

    IdleRunnable(DelayedToggleListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
