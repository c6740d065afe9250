/*
 * Runs after the click delay and opens the fragment's theme dialog with no condition.
 */
package project.awsms.settings;

class DelayedShowFirstRunnable implements Runnable {
	
	final DelayedShowFirstCallback callback;
	
	DelayedShowFirstRunnable(DelayedShowFirstCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.fragment.showThemeDialog();
	}

}
