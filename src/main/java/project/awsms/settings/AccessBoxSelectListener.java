/*
 * Handles a pick in the private-box access dialog built by PrivateInboxFragment.showAccessDialog.
 * The chosen index is saved to the default shared preferences and copied into the activity's
 * access settings. The option's summary is then updated and the dialog is closed.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import project.awsms.R;

class AccessBoxSelectListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice
{
    final PrivateInboxFragment fragment;

    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int i, CharSequence text)
    {
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().
                putInt("access_private_message_box", i).apply();

        ((SettingsActivity)fragment.getActivity()).getAccessSettings().setAccessPrivateMessageBox(i);

        // The summary reads the index back through getPrivateBoxAccess, so it shows what the
        // settings object kept, not just i.
        fragment.accessPreference.setSummary(fragment.getArrayItem(R.array.access_private_message_box,
                ((SettingsActivity)fragment.getActivity()).getAccessSettings().getPrivateBoxAccess()));

        dialog.dismiss();
        // Returning true lets the picked row stay selected.
        return true;
    }

    AccessBoxSelectListener(PrivateInboxFragment fragment)
    {
        this.fragment = fragment;
    }
}
