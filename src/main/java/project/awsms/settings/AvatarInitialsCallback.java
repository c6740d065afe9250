/*
 * Saves the text typed into the avatar initials dialog under the my_avatar_initials preference and
 * sets it on both the secondary and the primary settings, so both hold the same initials. It then
 * refreshes the color summary, reaching the fragment through the dialog's DelayedOpenListener
 * owner.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

class AvatarInitialsCallback implements com.afollestad.materialdialogs.MaterialDialog.InputCallback {
    final AvatarInitialsDialog owner;
    AvatarInitialsCallback(AvatarInitialsDialog owner) {this.owner = owner;}
    @Override
    public void onInput(com.afollestad.materialdialogs.MaterialDialog materialDialog, CharSequence charSequence) {
        PreferenceManager.getDefaultSharedPreferences(owner.owner.fragment.getActivity()).edit().putString("my_avatar_initials", charSequence.toString()).apply();
        ((SettingsActivity) owner.owner.fragment.getActivity()).getSecondarySettings().setInitials(charSequence.toString());
        ((SettingsActivity) owner.owner.fragment.getActivity()).getPrimarySettings().setInitials(charSequence.toString());
        owner.owner.fragment.updateMyColorSummary();
    }
}
