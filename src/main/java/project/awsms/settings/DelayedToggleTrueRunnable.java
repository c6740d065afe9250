/*
 * Runs after the click delay and calls the fragment's lock-screen dialog with true, with no
 * condition.
 */
package project.awsms.settings;

class DelayedToggleTrueRunnable implements Runnable {
	
	final DelayedToggleTrueCallback callback;
	
	DelayedToggleTrueRunnable(DelayedToggleTrueCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.fragment.showLockScreenDialog(true);
	}	

}
