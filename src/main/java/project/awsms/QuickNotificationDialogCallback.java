package project.awsms;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;

/**
 * Passes b straight to the superclass and adds no handling of its own.
 */
final class QuickNotificationDialogCallback extends l {
    QuickNotificationDialogCallback() {
    }

    @Override
    public void b(f dialog) {
        super.b(dialog);
    }
}
