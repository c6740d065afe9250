/*
 * A positive-button callback that only runs MaterialDialog.ButtonCallback's own handling and saves
 * nothing to the avatar fragment.
 */
package project.awsms.settings;

import com.afollestad.materialdialogs.MaterialDialog;

class DefaultDialogCallback extends MaterialDialog.ButtonCallback {

    DefaultDialogCallback (AvatarPreferencesFragment fragment) {

        this.settingsFragment = fragment;

    }

    final AvatarPreferencesFragment settingsFragment;

    @Override
    public void onPositive(MaterialDialog dialog) {

        super.onPositive(dialog);

    }

}
