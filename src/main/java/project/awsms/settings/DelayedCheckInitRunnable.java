/*
 * Runs after the click delay and opens the fragment's action dialog for slot 0, but only when the
 * host SettingsActivity reports that it is licensed.
 */
package project.awsms.settings;

class DelayedCheckInitRunnable implements Runnable {
	
	final DelayedCheckInitCallback callback;
	
	DelayedCheckInitRunnable(DelayedCheckInitCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
        if (((SettingsActivity) callback.fragment.getActivity()).isLicensed()) {
            callback.fragment.showActionDialog(0);
        }
	}

}
