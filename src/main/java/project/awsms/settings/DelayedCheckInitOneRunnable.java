/*
 * Runs after the click delay and opens the fragment's action dialog for slot 1, but only when the
 * host SettingsActivity reports that it is licensed.
 */
package project.awsms.settings;

class DelayedCheckInitOneRunnable implements Runnable {
	
	final DelayedCheckInitOneCallback callback;
	
	DelayedCheckInitOneRunnable(DelayedCheckInitOneCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		if (((SettingsActivity) callback.fragment.getActivity()).isLicensed()) {
			callback.fragment.showActionDialog(1);
        }
	}

}
