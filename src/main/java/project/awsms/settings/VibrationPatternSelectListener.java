/*
 * Handles a pick in the vibration pattern dialog. The index becomes the default vibration pattern
 * and is saved under "default_vibration_pattern". The pattern's name is shown as the preference
 * summary, and the pattern is played once on the device vibrator as a preview.
 */
package project.awsms.settings;

import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;

import project.awsms.R;

class VibrationPatternSelectListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice
{
    final NotificationSettingsFragment fragment;

    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int i, CharSequence text)
    {
        // Pattern names, indexed in the same order as the dialog rows; the stored index must lie
        // inside this array.
        String[] patterns = fragment.getResources().getStringArray(R.array.app_vibration_pattern_array);
        ((SettingsActivity) fragment.getActivity()).getBackgroundSettings().setDefaultVibrationPattern(i);
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("default_vibration_pattern", ((SettingsActivity) fragment.getActivity()).getBackgroundSettings().getVibrationPattern()).apply();
        // The summary uses the stored index. The next statement looks up the timing array for that
        // same index and plays it once, since a repeat index of -1 means no repeat.
        fragment.vibratePatternPref.setSummary(patterns[((SettingsActivity) fragment.getActivity()).getBackgroundSettings().getVibrationPattern()]);
        ((Vibrator) fragment.getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(((SettingsActivity) fragment.getActivity()).getBackgroundSettings().getVibrationPattern(((SettingsActivity) fragment.getActivity()).getBackgroundSettings().getVibrationPattern()), -1);
        // Returning true accepts the pick; the dialog is not dismissed here.
        return true;
    }

    VibrationPatternSelectListener(NotificationSettingsFragment fragment)
    {
        this.fragment = fragment;
    }
}
