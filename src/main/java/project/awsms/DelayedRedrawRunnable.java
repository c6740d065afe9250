/*
 * Delayed step of DelayedRedrawListener that opens the initials dialog on the settings screen.
 */
package project.awsms;

class DelayedRedrawRunnable implements Runnable {
	final DelayedRedrawListener wrapper;
	
	DelayedRedrawRunnable(DelayedRedrawListener l) {
		wrapper = l;
	}
	
	@Override
	public void run() {
		wrapper.settings.showInitialsDialog();
	}
}
