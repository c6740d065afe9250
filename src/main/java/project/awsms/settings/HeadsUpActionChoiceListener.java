/*
 * Applies a pick from the heads-up action dialog to one gesture setting, chosen by actionSlot.
 * When the pick differs from the current value, it writes the index to default shared preferences
 * and copies it into the activity's style settings. For the swipe slots it also refreshes the
 * matching preference summary. An unchanged pick skips all of these steps, and the dialog is
 * dismissed in every case.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.R;

class HeadsUpActionChoiceListener implements MaterialDialog.ListCallbackSingleChoice {

     final HeadsUpSettingsFragment fragment;
   /**
    * Fixed at construction, so each listener instance serves exactly one slot: 0 swipe up, 1 swipe
    * left, 2 swipe right, 3 click.
    */
   final int actionSlot;
	
	HeadsUpActionChoiceListener(HeadsUpSettingsFragment fragment, int actionSlot) {
		this.fragment = fragment;
		this.actionSlot = actionSlot;
	}

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int selection, CharSequence text) {
        // Each case compares before writing, so picking the current value again causes no
        // preference write and no summary refresh. For example, if swipe-left is stored as 2 and
        // the user picks 2, only the dismiss runs.
        switch (actionSlot) {
            case 0:
                if (((SettingsActivity) fragment.getActivity()).getStyleSettings().getSwipeUpAction() != selection) {
                    PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                            .putInt("heads_up_swipe_action", selection).apply();
                    ((SettingsActivity) fragment.getActivity()).getStyleSettings().setHeadsUpSwipeAction(selection);
                    // The summary is built by reading the value back from style settings and using
                    // it as an index into heads_up_actions_array, so the label shows what the
                    // setter stored.
                    fragment.swipeUpPref.setSummary(fragment.getArrayItem(R.array.heads_up_actions_array
                            , ((SettingsActivity) fragment.getActivity()).getStyleSettings().getSwipeUpAction()));
                }
                break;

            case 1:
                if (((SettingsActivity) fragment.getActivity()).getStyleSettings().getSwipeLeftAction() != selection) {
                    PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                            .putInt("heads_up_left_swipe_action", selection).apply();
                    ((SettingsActivity) fragment.getActivity()).getStyleSettings().setHeadsUpLeftSwipeAction(selection);
                    fragment.swipeLeftPref.setSummary(fragment.getArrayItem(R.array.heads_up_actions_array
                            , ((SettingsActivity) fragment.getActivity()).getStyleSettings().getSwipeLeftAction()));
                }
                break;

            case 2:
                if (((SettingsActivity) fragment.getActivity()).getStyleSettings().getSwipeRightAction() != selection) {
                    // This key is spelled "head_ups_right_swipe_action", unlike the heads_up_ keys
                    // of the other slots; any code reading this setting must use the same
                    // spelling.
                    PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                            .putInt("head_ups_right_swipe_action", selection).apply();
                    ((SettingsActivity) fragment.getActivity()).getStyleSettings().setHeadsUpRightSwipeAction(selection);
                    fragment.swipeRightPref.setSummary(fragment.getArrayItem(R.array.heads_up_actions_array
                            , ((SettingsActivity) fragment.getActivity()).getStyleSettings().getSwipeRightAction()));
                }
                break;

            case 3:
                // For the click action only the preference and style settings change; no summary
                // is refreshed for this slot.
                if (((SettingsActivity) fragment.getActivity()).getStyleSettings().getHeadsUpClickAction() != selection) {
                    PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                            .putInt("heads_up_click_action", selection).apply();
                    ((SettingsActivity) fragment.getActivity()).getStyleSettings().setHeadsUpClickAction(selection);
                }
                break;

            // Any slot other than 0 to 3 takes the swipe-up path: same key, setter and summary as
            // case 0.
            default:
                if (((SettingsActivity) fragment.getActivity()).getStyleSettings().getSwipeUpAction() != selection) {
                    PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                            .putInt("heads_up_swipe_action", selection).apply();
                    ((SettingsActivity) fragment.getActivity()).getStyleSettings().setHeadsUpSwipeAction(selection);
                    fragment.swipeUpPref.setSummary(fragment.getArrayItem(R.array.heads_up_actions_array
                            , ((SettingsActivity) fragment.getActivity()).getStyleSettings().getSwipeUpAction()));
                }
		        break;
		}
		dialog.dismiss();
        // Returning true tells MaterialDialog to accept the selection; the dialog has already been
        // dismissed on the line above.
        return true;
    }
}
