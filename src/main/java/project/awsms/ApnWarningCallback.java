/*
 * Handles the APN warning dialog's buttons. If dontShowAgain[0] is true, either button stores
 * dont_show_apn_warning_again as true in the default shared preferences. The positive button also
 * schedules OpenSettingsRunnable to open settings after 225 ms.
 */
package project.awsms;

import android.os.Handler;
import android.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

class ApnWarningCallback extends MaterialDialog.ButtonCallback {
    final MainActivity activity;
    /**
     * This is a one-element array, so the flag is read at click time and reflects any change made
     * after construction by whoever holds the same array.
     */
    final boolean[] dontShowAgain;

    ApnWarningCallback(MainActivity activity, boolean[] dontShowAgain) {
        this.activity = activity;
        this.dontShowAgain = dontShowAgain;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        if (dontShowAgain[0]) {
            PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit()
                    .putBoolean("dont_show_apn_warning_again", true)
                    .apply();
        }
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        if (dontShowAgain[0]) {
            PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit()
                    .putBoolean("dont_show_apn_warning_again", true)
                    .apply();
        }
        new Handler().postDelayed(new OpenSettingsRunnable(this), 225);
    }
}
