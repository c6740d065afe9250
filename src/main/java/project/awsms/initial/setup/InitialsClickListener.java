/*
 * Opens a dialog with a text field for new initials; InitialsDialogCallback handles its accept
 * button.
 */
package project.awsms.initial.setup;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.R;

class InitialsClickListener implements View.OnClickListener {

    final AvatarFragment fragment;

    InitialsClickListener(AvatarFragment avatarFragment) {
        this.fragment = avatarFragment;
    }

    @Override
    public void onClick(View view) {
        MaterialDialog passwordDialog = new MaterialDialog.Builder(fragment.getActivity()).customView(R.layout.edittext_dialog_view, true)
                .positiveText(R.string.accept).negativeText(android.R.string.cancel).callback(new InitialsDialogCallback(this)).build();

        // Must be set before show(), because the callback reads the field from the fragment rather
        // than from the dialog.
        fragment.passwordField = (EditText) passwordDialog.getCustomView().findViewById(R.id.password);
        passwordDialog.show();
    }
}
