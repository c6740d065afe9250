/*
 * Stores each spinner selection under the key vibration in the default shared preferences, applied
 * asynchronously. QuickNotificationDialog reads the same key to preselect the spinner.
 */
package project.awsms;

import android.content.Context;
import android.preference.PreferenceManager;

import project.awsms.custom.preference.SpinnerCallback;

final class VibrateSettingCallback implements SpinnerCallback {
    final Context context;

    VibrateSettingCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSelected(int selection) {
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putInt("vibration", selection).apply();
    }
}
