/*
 * Stores text typed into a material-dialogs input dialog as the MMS proxy setting, and mirrors it
 * into the fragment's proxy preference summary.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

class MmsProxyInputCallback implements com.afollestad.materialdialogs.MaterialDialog.InputCallback {

	final SmsMmsSettingsFragment fragment;

	MmsProxyInputCallback(SmsMmsSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onInput(com.afollestad.materialdialogs.MaterialDialog materialDialog, CharSequence charSequence) {
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// so the summary below can change without waiting.
		PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
				.putString("mms_proxy", charSequence.toString()).apply();
		fragment.mmsProxyPref.setSummary(charSequence.toString());
	}
	
};
