/*
 * Stores a pick from a single-choice dialog as the heads-up mode for either the locked or the
 * unlocked screen, depending on isLockscreen. A changed pick is saved to default shared
 * preferences under "heads_up_lockscreen" or "heads_up_unlocked", copied into the activity's style
 * settings, and shown as the matching preference's summary. An unchanged pick only closes the
 * dialog.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.R;

class LockscreenChoiceListener implements MaterialDialog.ListCallbackSingleChoice {

     final HeadsUpSettingsFragment fragment;
   /**
    * True targets the lock-screen setting and lockScreenTimePref; false targets the unlocked
    * setting and unlockScreenTimePref.
    */
   final boolean isLockscreen;
   
   LockscreenChoiceListener(HeadsUpSettingsFragment fragment, boolean isLockscreen) {
       this.fragment = fragment;
       this.isLockscreen = isLockscreen;
   }

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int selection, CharSequence text) {
        if (isLockscreen) {
            if (((SettingsActivity) fragment.getActivity()).getStyleSettings().getHeadsUpLockscreen() != selection) {
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                        .putInt("heads_up_lockscreen", selection).apply();
                ((SettingsActivity) fragment.getActivity()).getStyleSettings().setHeadsUpLockscreen(selection);
                // Both branches label their summary from popup_notification_lockscreen_array with
                // the index read back from style settings, so locked and unlocked share one list
                // of options.
                fragment.lockScreenTimePref.setSummary(fragment.getArrayItem(R.array.popup_notification_lockscreen_array
                        , ((SettingsActivity) fragment.getActivity()).getStyleSettings().getHeadsUpLockscreen()));
            }
        } else {
            if (((SettingsActivity) fragment.getActivity()).getStyleSettings().getHeadsUpUnlocked() != selection) {
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                        .putInt("heads_up_unlocked", selection).apply();
                ((SettingsActivity) fragment.getActivity()).getStyleSettings().setHeadsUpUnlocked(selection);
                fragment.unlockScreenTimePref.setSummary(fragment.getArrayItem(R.array.popup_notification_lockscreen_array
                        , ((SettingsActivity) fragment.getActivity()).getStyleSettings().getHeadsUpUnlocked()));
            }
        }
        dialog.dismiss();
        // Returning true lets MaterialDialog accept the choice; the dialog is dismissed just
        // before, whichever branch ran.
        return true;
    }

}
