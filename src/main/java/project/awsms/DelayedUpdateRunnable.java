/*
 * Delayed step of DelayedUpdateListener that opens the settings screen's vibrate dialog.
 */
package project.awsms;

class DelayedUpdateRunnable implements Runnable {
	final DelayedUpdateListener wrapper;
	
	DelayedUpdateRunnable(DelayedUpdateListener l) {
		wrapper = l;
	}
	
	@Override
	public void run() {
		wrapper.settings.showVibrateDialog();
	}
}
