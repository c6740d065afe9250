/*
 * Positive-button callback for the quick notification dialog that adds nothing beyond the base
 * class's handling.
 */
package project.awsms;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

final class QuickNotificationDialogCallback extends MaterialDialog.ButtonCallback {
    QuickNotificationDialogCallback() {
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
    }
}
