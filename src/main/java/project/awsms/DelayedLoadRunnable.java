/*
 * Delayed step of DelayedLoadListener that asks the settings screen to show its secure dialog.
 */
package project.awsms;

class DelayedLoadRunnable implements Runnable {
	final DelayedLoadListener wrapper;
	
	DelayedLoadRunnable(DelayedLoadListener l) {
		wrapper = l;
	}
	
	@Override
	public void run() {
		wrapper.settings.showSecureDialog();
	}
}
