/*
 * Copies the image preference's checked state into the avatar settings for the mode being edited:
 * primary settings when editing night, secondary settings otherwise. Nothing is written to
 * preferences here.
 */
package project.awsms.settings;

import project.awsms.custom.preference.SharedCheckCallback;

class AvatarSourceListener implements SharedCheckCallback {
    final AvatarSettingsFragment fragment;

    AvatarSourceListener(AvatarSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggle() {
        if (fragment.actionBar.isEditingNight()) {
            ((SettingsActivity) fragment.getActivity()).getPrimarySettings().setUseImage(fragment.myAvatarImagePref.isChecked());
        } else {
            ((SettingsActivity) fragment.getActivity()).getSecondarySettings().setUseImage(fragment.myAvatarImagePref.isChecked());
        }
    }
}
