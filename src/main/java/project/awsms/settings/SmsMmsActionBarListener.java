/*
 * Action bar callbacks for the SMS and MMS screen: back calls the activity's navigateBack, while
 * the mode switch and options buttons do nothing.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class SmsMmsActionBarListener implements ActionBarCallbacks {

	final SmsMmsSettingsFragment fragment;

	SmsMmsActionBarListener(SmsMmsSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBackClicked() {
		((SettingsActivity) fragment.getActivity()).navigateBack();
	}

	@Override
	public void onSwitchModeClicked() {
	}

	@Override
	public void onOptionsClicked() {
	}
	
};
