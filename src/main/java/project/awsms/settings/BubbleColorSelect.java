/*
 * Handles a pick from the single-choice bubble color list, for sent or received bubbles depending
 * on the sent flag. It saves the chosen index to the default shared preferences and to the
 * activity's cached bubble preferences, then refreshes the fragment's preview. When the index is 3
 * it also opens a color picker seeded with the stored custom color, and BubbleColorCallback
 * receives its result. The list dialog is dismissed whatever was chosen.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.R;
import project.awsms.ColorDialogBuilder;

class BubbleColorSelect implements MaterialDialog.ListCallbackSingleChoice {

    final MessageBubbleSettingsFragment parent;
    /**
     * True targets the sent-bubble keys, setters and titles, false the received ones;
     * BubbleColorCallback reads it back through its owner.
     */
    final boolean sent;

    BubbleColorSelect(MessageBubbleSettingsFragment parent, boolean sent) {
        this.parent = parent;
        this.sent = sent;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence color) {
        PreferenceManager.getDefaultSharedPreferences(parent.getActivity())
                .edit()
                .putInt(sent ? "bubble_sent_color" : "bubble_received_color", which).apply();
            // The index is saved and applied before the custom check, so choosing 3 is recorded
            // whether or not the picker later reports a color.
            if (sent) {
                ((SettingsActivity) parent.getActivity()).getBubblePrefs().setSentColor(which);
                parent.updateSentBubbleColor();
            } else {
                ((SettingsActivity) parent.getActivity()).getBubblePrefs().setReceivedColor(which);
                parent.updateReceivedBubbleColor();
            }
        // Handle custom color
        if (which == 3) {
            new ColorDialogBuilder(parent.getActivity())
                    .theme(((SettingsActivity) parent.getActivity()).getThemePrefs().getDialogTheme())
                    .accentColor(((SettingsActivity) parent.getActivity()).getAccentColor())
                    .backgroundColor(((SettingsActivity) parent.getActivity()).getDialogPrefs().getBackgroundColor())
                    .initialColor(sent ? ((SettingsActivity) parent.getActivity()).getBubblePrefs().getSentCustomColor() : ((SettingsActivity) parent.getActivity()).getBubblePrefs().getReceivedCustomColor())
                    .title(sent ? parent.getString(R.string.sent_conversation_bubble_color) : parent.getString(R.string.received_message_bubble_color))
                    .typeface(parent.typefaces.get(((SettingsActivity) parent.getActivity()).getFontPrefs().getFont()))
                    .callback(new BubbleColorCallback(this))
                    .build()
                    .show();
        }
        dialog.dismiss();
        // Returning true accepts the selection in the single-choice dialog.
        return true;
    }
}
