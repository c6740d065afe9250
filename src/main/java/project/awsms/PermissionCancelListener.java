/*
 * Negative-button handler for the permission rationale dialog: it reports denial through the
 * checker's callback and does nothing when no callback was set.
 */
package project.awsms;

import android.content.DialogInterface;

class PermissionCancelListener implements DialogInterface.OnClickListener {
    final PermissionChecker checker;

    PermissionCancelListener(PermissionChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if(this.checker.callback != null) {
            this.checker.callback.onDenied();
        }
    }
}
