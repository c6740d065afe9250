package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

/**
 * Action bar callbacks for the responses screen. Only back acts; refresh and settings do nothing.
 */
class ActionBarCallback3 implements ActionBarCallbacks {

    ActionBarCallback3(ResponsesFragment fragment) {

        this.fragment = fragment;

    }

    final ResponsesFragment fragment;

    @Override
    public void onBackPressed() {

        ((SettingsActivity)fragment.getActivity()).navigateBack();

    }

    @Override
    public void onRefreshPressed() {

    }

    @Override
    public void onSettingsPressed() {

    }

}
