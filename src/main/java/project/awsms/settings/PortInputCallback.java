/*
 * Handles the MMS port input dialog. The typed text is saved as-is under "mms_port" in the default
 * shared preferences with an asynchronous apply. The fragment's port preference summary is then
 * updated to show the same text.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

class PortInputCallback implements com.afollestad.materialdialogs.MaterialDialog.InputCallback {

    final SmsMmsSettingsFragment fragment;

    PortInputCallback(SmsMmsSettingsFragment fragment1)
    {
        fragment = fragment1;
    }

    @Override
    public void onInput(com.afollestad.materialdialogs.MaterialDialog dialog, CharSequence input) {
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                .putString("mms_port", input.toString()).apply();
        (fragment.mmsPortPref).setSummary(input.toString());
    }
}
