/*
 * Action bar callbacks for the responses screen: back goes to the activity's back navigation, and
 * the mode switch and options buttons do nothing.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class ResponsesActionBarListener implements ActionBarCallbacks {

    ResponsesActionBarListener(ResponsesFragment fragment) {

        this.fragment = fragment;

    }

    final ResponsesFragment fragment;

    @Override
    public void onBackClicked() {

        ((SettingsActivity)fragment.getActivity()).navigateBack();

    }

    @Override
    public void onSwitchModeClicked() {

    }

    @Override
    public void onOptionsClicked() {

    }

}
