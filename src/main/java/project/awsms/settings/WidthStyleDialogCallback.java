/*
 * Handles a single-choice list dialog for the bubble width style. The picked index is saved in
 * default shared preferences under a day or night key and set on the activity's bubble settings.
 * The message style preference summary is then updated from conversation_bubble_styles_array, the
 * preview adapter redraws and the dialog closes.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.R;

class WidthStyleDialogCallback implements MaterialDialog.ListCallbackSingleChoice {

    final BubbleSettingsFragment fragment;

    WidthStyleDialogCallback(BubbleSettingsFragment f) {
        fragment = f;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // The night flag only chooses bubble_width_style_night over bubble_width_style.
        // setWidthStyle receives the same position in both branches.
        if(fragment.actionBar.isEditingNight())
        {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putInt("bubble_width_style_night", position).apply();
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setWidthStyle(position);
        }
        else
        {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putInt("bubble_width_style", position).apply();
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setWidthStyle(position);
        }
        // The summary uses getWidthStyle after the setter rather than position, so it shows the
        // value the settings hold.
        fragment.messageStylePref.setSummary(fragment.getArrayItem(R.array.conversation_bubble_styles_array, ((SettingsActivity) fragment.getActivity()).getBubbleSettings().getWidthStyle()));
        fragment.bubbleAdapter.notifyDataSetChanged();
        dialog.dismiss();
        // Returning true tells MaterialDialogs to accept the selection.
        return true;
    }
}
