/*
 * Runs after the click delay and asks the fragment to show its heads-up dialog, with no license or
 * state check.
 */
package project.awsms.settings;

class DelayedHeadsUpDialogRunnable implements Runnable {
	
	final DelayedHeadsUpDialogCallback callback;
	
	DelayedHeadsUpDialogRunnable(DelayedHeadsUpDialogCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.fragment.showHeadsUpDialog();
	}

}
