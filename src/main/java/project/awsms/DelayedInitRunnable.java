/*
 * Runs the delayed step of DelayedInitListener by showing the LED color dialog.
 */
package project.awsms;

class DelayedInitRunnable implements Runnable {
	final DelayedInitListener wrapper;
	
	DelayedInitRunnable(DelayedInitListener l) {
		wrapper = l;
	}
	
	@Override
	public void run() {
		wrapper.settings.showLedColorDialog();
	}
}
