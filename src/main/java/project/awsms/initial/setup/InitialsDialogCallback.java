/*
 * Saves the initials entered in the dialog to preferences and, when no avatar image is in use,
 * updates the initials shown on screen.
 */
package project.awsms.initial.setup;

import android.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;

class InitialsDialogCallback extends MaterialDialog.ButtonCallback {

    final InitialsClickListener clickListener;

    InitialsDialogCallback(InitialsClickListener dialogClickListener) {
        this.clickListener = dialogClickListener;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {

        clickListener.fragment.initials = clickListener.fragment.passwordField.getText().toString();
        // Keeps at most three characters, so "ABCD" becomes "ABC"; shorter input, even empty
        // input, is kept as typed.
        if(clickListener.fragment.initials.length() > 3){clickListener.fragment.initials = clickListener.fragment.initials.substring(0, 3);}

        PreferenceManager.getDefaultSharedPreferences(clickListener.fragment.getActivity()).edit().putString("avatar_initials", clickListener.fragment.initials).commit();

        if(!clickListener.fragment.useAvatarImage){
            clickListener.fragment.initialsView.setText(clickListener.fragment.initials);
        }
    }

    /**
     * Cancel changes nothing.
     */
    @Override
    public void onNegative(MaterialDialog dialog) {

    }
}
