package project.awsms.settings;

import android.preference.PreferenceManager;

class MmsProxyInputCallback implements com.afollestad.materialdialogs.n {

	final AdvancedSettingsFragment2 fragment;

	MmsProxyInputCallback(AdvancedSettingsFragment2 fragment) {
		this.fragment = fragment;
	}

	/**
	 * Stores the entered proxy text exactly as given and updates the row's summary so it matches
	 * the stored value.
	 */
	@Override
	public void a(com.afollestad.materialdialogs.f materialDialog, CharSequence charSequence) {
		PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
				.putString("mms_proxy", charSequence.toString()).apply();
		fragment.mmsProxyPref.setSummary(charSequence.toString());
	}
	
};
