/*
 * Handles a pick in the open-speed dialog by saving the chosen index, updating the in-memory delay
 * and refreshing the speed row summary.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.R;

class OpenDelayChoiceListener implements MaterialDialog.ListCallbackSingleChoice {
    final ConversationSettingsFragment outer;
    OpenDelayChoiceListener(ConversationSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        // which is the chosen item's index, stored as is. showSpeedDialog and the row summary read
        // the same index back from open_conversation_delay.
        PreferenceManager.getDefaultSharedPreferences(outer.getActivity()).edit().putInt("conversation_open_delay", which).apply();
        ((SettingsActivity) outer.getActivity()).getThemeManager().getOpenDelay().setOpenDelay(which);
        outer.speedPreference.setSummary(outer.getArrayItem(R.array.open_conversation_delay, which));
        dialog.dismiss();
        return true;
    }
}
