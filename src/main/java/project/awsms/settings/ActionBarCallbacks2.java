package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class ActionBarCallbacks2 implements ActionBarCallbacks {

	final AdvancedSettingsFragment2 fragment;

	ActionBarCallbacks2(AdvancedSettingsFragment2 fragment) {
		this.fragment = fragment;
	}

	/**
	 * Only back navigation does anything; the switch is hidden and options have no action.
	 */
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
