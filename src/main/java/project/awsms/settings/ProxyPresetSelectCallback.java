/*
 * Handles a choice from a list of MMS presets. presets holds ConversationStrings entries indexed
 * like the dialog's items, and presetIndex is the entry treated as current. Picking a different
 * entry writes its MMSC URL, proxy and port to the default shared preferences, then shows the same
 * three values as summaries of the fragment's MMSC, proxy and port preferences.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;

import project.awsms.ConversationStrings;

class ProxyPresetSelectCallback implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice {

    /**
     * A raw list: each element is cast to ConversationStrings on selection, so any other element
     * type throws ClassCastException, and which must be a valid index into it.
     */
    final ArrayList presets;

    final int presetIndex;

    final SmsMmsSettingsFragment fragment;

    ProxyPresetSelectCallback(SmsMmsSettingsFragment fragment1, int index, ArrayList presetsList)
    {
        fragment = fragment1;
        presetIndex = index;
        presets = presetsList;
    }

    @Override
    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int which, CharSequence text) {
        // Only store the preset when a different one than the current was picked
        if (which != presetIndex) {
            // All three keys go through one editor and a single apply, so they are saved together
            // rather than one at a time.
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putString("mmsc_url", ((ConversationStrings)presets.get(which)).mmscUrl)
                    .putString("mms_proxy", ((ConversationStrings)presets.get(which)).mmsProxy)
                    .putString("mms_port", ((ConversationStrings)presets.get(which)).mmsPort).apply();
            (fragment.mmscPref)
                    .setSummary(((ConversationStrings)presets.get(which)).mmscUrl);
            (fragment.mmsProxyPref)
                    .setSummary(((ConversationStrings)presets.get(which)).mmsProxy);
            (fragment.mmsPortPref)
                    .setSummary(((ConversationStrings)presets.get(which)).mmsPort);
        }
        return false;
    }
}
