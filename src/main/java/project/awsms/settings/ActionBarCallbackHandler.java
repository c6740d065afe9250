/*
 * Connects action-bar button presses to the avatar preferences fragment and its host
 * SettingsActivity. Back asks the activity to navigate back, and mode switching is handed to the
 * fragment. The options button opens a one-item popup menu whose selection goes to a
 * SettingsCallbackAdapter that wraps this handler.
 */
package project.awsms.settings;

import project.awsms.R;
import project.awsms.custom.actionbar.ActionBarCallbacks;
import project.awsms.custom.popup.OptionsBuilder;

class ActionBarCallbackHandler implements ActionBarCallbacks {
	
	final AvatarPreferencesFragment fragment;

    ActionBarCallbackHandler(AvatarPreferencesFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The host activity is cast, so the fragment must be attached to a SettingsActivity or a
	 * ClassCastException follows.
	 */
	@Override
    public void onBackClicked() {
		((SettingsActivity) fragment.getActivity()).navigateBack();
	}
	
	@Override
    public void onSwitchModeClicked() {
		fragment.switchMode();
	}
	
	@Override
    public void onOptionsClicked() {
        String[] options = {fragment.getString(R.string.restore)};
        // The menu background follows the activity's night-mode flag, the typeface comes from the
        // theme manager at its configured font weight, and the popup is anchored to the action
        // bar's options button.
        new OptionsBuilder(fragment.getActivity(), options).setShowSearch(true)
                .setBackgroundColor(((SettingsActivity) fragment.getActivity()).getMainSettings().isNightModeEnabled() ? fragment.getResources().getColor(R.color.night_color_menu) :
                        fragment.getResources().getColor(R.color.day_color_menu))
                .setTypeface(((SettingsActivity) fragment.getActivity()).getThemeManager().getFontProvider().getTypeface(((SettingsActivity) fragment.getActivity()).getThemeManager().getFontSettings().getFontWeight()))
                .setListener(new SettingsCallbackAdapter(this)).build().show(fragment.actionBar.getOptionsButton());
	}

}
