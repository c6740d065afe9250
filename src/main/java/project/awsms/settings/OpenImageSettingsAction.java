package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.Callback;

class OpenImageSettingsAction  implements Callback {
    final MainSettingsFragment outer;
    OpenImageSettingsAction(MainSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void call() {
        // Waits outer.delays[0] milliseconds, so delays must be non-empty.
        new Handler().postDelayed(new OpenImageSettingsTask(this), outer.delays[0]);
    }
}
