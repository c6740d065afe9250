package project.awsms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {
    private Context context;
    private String permission;
    private boolean showRationale;
    private String title;
    private String message;
    PermissionCallback callback;

    PermissionChecker(PermissionCheckerBuilder builder) {
        this.context = builder.context;
        this.permission = builder.permission;
        this.showRationale = builder.showRationale;
        this.title = builder.title;
        this.message = builder.message;
        this.callback = builder.callback;
    }

    /**
     * Returns true below API 23 or when checkSelfPermission returns 0, and calls onGranted in that case. Otherwise
     * it returns false. Without a rationale, onDenied is called at once. With a rationale, nothing
     * is reported until a dialog button is pressed.
     */
    public boolean check() {
        boolean hasPermission;
        if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(this.context, this.permission) == 0) {
            hasPermission = true;
            if (this.callback != null) {
                this.callback.onGranted();
            }
        } else {
            if (this.showRationale) {
                this.showRationaleDialog();
            }
            hasPermission = false;
            if (!this.showRationale && this.callback != null) {
                this.callback.onDenied();
            }
        }
        return hasPermission;
    }

    /**
     * Enable leads to onRetry and Cancel to onDenied. Dismissing the dialog any other way triggers
     * neither.
     */
    private void showRationaleDialog() {
        Dialog dialog = new AlertDialog.Builder(this.context).setTitle(this.title).setMessage(this.message).setPositiveButton(R.string.enable, new PermissionConfirmListener(this)).setNegativeButton(R.string.cancel, new PermissionCancelListener(this)).create();
        dialog.show();
    }
}
