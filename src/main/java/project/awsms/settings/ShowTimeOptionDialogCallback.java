/*
 * Handles a single-choice list dialog for how message times are shown. The chosen index is saved
 * to default shared preferences under a day or night key and set on the activity's bubble
 * settings. The preference summary is then refreshed from show_date_array, the preview redraws and
 * the dialog closes.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.R;

class ShowTimeOptionDialogCallback implements MaterialDialog.ListCallbackSingleChoice {

    final BubbleSettingsFragment fragment;

    ShowTimeOptionDialogCallback(BubbleSettingsFragment f) {
        fragment = f;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // In both modes the same setShowTimeOption call runs. Night mode only changes the key to
        // bubble_show_time_option_night.
        if(fragment.actionBar.isEditingNight())
        {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putInt("bubble_show_time_option_night", position).apply();
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setShowTimeOption(position);
        }
        else
        {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putInt("bubble_show_time_option", position).apply();
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setShowTimeOption(position);
        }
        // The summary index is read back from the settings rather than taken from position, so the
        // summary reflects what setShowTimeOption kept.
        fragment.showDatePref.setSummary(fragment.getArrayItem(R.array.show_date_array, ((SettingsActivity) fragment.getActivity()).getBubbleSettings().getShowTimeOption()));
        fragment.bubbleAdapter.notifyDataSetChanged();
        dialog.dismiss();
        // Returning true lets MaterialDialogs accept the selection after the dialog has been
        // dismissed.
        return true;
    }
}
