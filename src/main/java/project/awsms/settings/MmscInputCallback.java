/*
 * Saves text entered in a material-dialogs input dialog under the "mmsc_url" preference key and
 * shows it as the MMSC preference's summary.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

class MmscInputCallback implements com.afollestad.materialdialogs.MaterialDialog.InputCallback {

	final SmsMmsSettingsFragment fragment;

	MmscInputCallback(SmsMmsSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onInput(com.afollestad.materialdialogs.MaterialDialog materialDialog, CharSequence charSequence) {
		PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
				.putString("mmsc_url", charSequence.toString()).apply();
		// The summary comes from the same string that was just stored, so the shown value and the
		// saved value match.
		fragment.mmscPref.setSummary(charSequence.toString());
	}
	
};
