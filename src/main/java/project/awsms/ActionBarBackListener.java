/*
 * Forwards the action bar's back click to the conversation settings screen's back handling, while
 * the mode-switch and options clicks do nothing.
 */
package project.awsms;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class ActionBarBackListener implements ActionBarCallbacks {
    final ConversationSettings settings;
	
	ActionBarBackListener(ConversationSettings s) {
		settings = s;
	}
	
	@Override
	public void onBackClicked() {
		settings.onBackPressed();
	}

	@Override
	public void onSwitchModeClicked() {
	}

	@Override
	public void onOptionsClicked() {
	}
}
