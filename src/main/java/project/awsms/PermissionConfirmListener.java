/*
 * Positive-button handler for the permission rationale dialog: it asks the checker's callback to
 * retry and does nothing when no callback was set.
 */
package project.awsms;

import android.content.DialogInterface;

class PermissionConfirmListener implements DialogInterface.OnClickListener {
    final PermissionChecker checker;

    PermissionConfirmListener(PermissionChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if(this.checker.callback != null) {
            this.checker.callback.onRetry();
        }
    }

}
