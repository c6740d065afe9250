/*
 * Delayed step of DelayedPostListener that shows the settings screen's circle color dialog.
 */
package project.awsms;

class DelayedPostRunnable implements Runnable {
	final DelayedPostListener wrapper;
	
	DelayedPostRunnable(DelayedPostListener l) {
		wrapper = l;
	}
	
	@Override
	public void run() {
		wrapper.settings.showCircleColorDialog();
	}
}
