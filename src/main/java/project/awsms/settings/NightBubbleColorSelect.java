/*
 * Handles a pick from the night bubble color list, for sent or received bubbles depending on the
 * sent flag. It saves the chosen index under the night key in the default shared preferences and
 * in the activity's cached bubble preferences, then refreshes the night preview. When the index is
 * 4 it opens a color picker seeded with the stored night custom color, and
 * NightBubbleColorCallback receives its result. The list dialog is always dismissed afterwards.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.R;
import project.awsms.ColorDialogBuilder;

class NightBubbleColorSelect implements MaterialDialog.ListCallbackSingleChoice {

    final MessageBubbleSettingsFragment parent;
    /**
     * True targets the sent night keys, setters and titles, false the received ones;
     * NightBubbleColorCallback reads it back through its owner.
     */
    final boolean sent;

    NightBubbleColorSelect(MessageBubbleSettingsFragment parent, boolean sent) {
        this.parent = parent;
        this.sent = sent;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence color) {
        PreferenceManager.getDefaultSharedPreferences(parent.getActivity())
                .edit()
                .putInt(sent ? "bubble_sent_color_night" : "bubble_received_color_night", which).apply();
            if (sent) {
                ((SettingsActivity) parent.getActivity()).getBubblePrefs().setSentColorNight(which);
                parent.updateSentNightBubbleColor();
            } else {
                ((SettingsActivity) parent.getActivity()).getBubblePrefs().setReceivedColorNight(which);
                parent.updateReceivedNightBubbleColor();
            }
        // Handle custom color
        if (which == 4) {
            new ColorDialogBuilder(parent.getActivity())
                    .theme(((SettingsActivity) parent.getActivity()).getThemePrefs().getDialogTheme())
                    .accentColor(((SettingsActivity) parent.getActivity()).getAccentColor())
                    .backgroundColor(((SettingsActivity) parent.getActivity()).getDialogPrefs().getBackgroundColor())
                    .initialColor(sent ? ((SettingsActivity) parent.getActivity()).getBubblePrefs().getSentNightCustomColor() : ((SettingsActivity) parent.getActivity()).getBubblePrefs().getReceivedNightCustomColor())
                    .title(sent ? parent.getString(R.string.sent_conversation_bubble_color_night) : parent.getString(R.string.received_message_bubble_color_night))
                    .typeface(parent.typefaces.get(((SettingsActivity) parent.getActivity()).getFontPrefs().getFont()))
                    .callback(new NightBubbleColorCallback(this))
                    .build()
                    .show();
        }
        dialog.dismiss();
        // Returning true accepts the selection in the single-choice dialog.
        return true;
    }
}
