/*
 * Runs after the click delay and calls the fragment's lock-screen dialog with false, with no
 * further check.
 */
package project.awsms.settings;

class DelayedToggleFalseRunnable implements Runnable {
	
	final DelayedToggleFalseCallback callback;
	
	DelayedToggleFalseRunnable(DelayedToggleFalseCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.fragment.showLockScreenDialog(false);
	}

}
