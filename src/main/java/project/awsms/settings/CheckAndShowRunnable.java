/*
 * Runs after DelayedCheckAndShowCallback's delay. If AppHelper reports that access is enabled, it
 * swaps the app filter fragment into the settings container; otherwise it asks the heads-up
 * fragment to show its enable-access dialog.
 */
package project.awsms.settings;

import android.support.v4.app.FragmentTransaction;

import project.awsms.AppHelper;
import project.awsms.R;

class CheckAndShowRunnable implements Runnable {
	
	final DelayedCheckAndShowCallback callback;
	
	CheckAndShowRunnable(DelayedCheckAndShowCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
        if (AppHelper.isAccessEnabled(callback.fragment.getActivity())) {
            AppFilterFragment appFilter = new AppFilterFragment();
            FragmentTransaction transaction = callback.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_holder, appFilter);
            // Adding the transaction to the back stack under "settings" lets Back pop the app
            // filter and restore the replaced fragment.
            transaction.addToBackStack("settings");
            transaction.commit();
        } else {
            // show dialog
            callback.fragment.showEnableAccessDialog();
        }
	}

}
