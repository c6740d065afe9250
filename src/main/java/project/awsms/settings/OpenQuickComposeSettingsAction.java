/*
 * Defers opening the quick compose settings screen by posting an OpenQuickComposeSettingsTask on a
 * Handler of the calling thread, which must have a Looper.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.Callback;

class OpenQuickComposeSettingsAction  implements Callback {
    final MainSettingsFragment outer;
    OpenQuickComposeSettingsAction(MainSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void call() {
        // Waits outer.delays[0] milliseconds, so delays must be non-empty.
        new Handler().postDelayed(new OpenQuickComposeSettingsTask(this), outer.delays[0]);
    }
}
