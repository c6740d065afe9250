/*
 * Copies the heads-up checkbox's current checked state into the activity's style settings each
 * time the shared check preference toggles; it reads the box instead of flipping a stored flag.
 */
package project.awsms.settings;

import android.util.Log;

import project.awsms.custom.preference.SharedCheckCallback;

class CheckPreferenceListener implements SharedCheckCallback {
	
	final HeadsUpSettingsFragment fragment;
	
	CheckPreferenceListener(HeadsUpSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onToggle() {
        // Debug log only; it has no effect on settings.
        Log.d("Check ", "Check");
        ((SettingsActivity) fragment.getActivity()).getStyleSettings().setHeadsUpNotifications(fragment.headsUpCheckBox.isChecked());
    }

}
