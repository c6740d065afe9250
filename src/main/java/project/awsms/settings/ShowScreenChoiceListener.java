/*
 * Applies a pick from the show-screen dialog. If it differs from the style settings' current
 * value, it is saved to default shared preferences under "head_ups_show_screen", copied into style
 * settings, and shown on showHeadsUpPref using show_heads_up_array. The dialog closes either way.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.R;

class ShowScreenChoiceListener implements MaterialDialog.ListCallbackSingleChoice {

     final HeadsUpSettingsFragment fragment;
	
	ShowScreenChoiceListener(HeadsUpSettingsFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int selection, CharSequence text) {
        // Equal picks skip the write and the relabel; for example, if 1 is stored and the user
        // picks 1, only the dismiss and the true return follow.
        if (((SettingsActivity) fragment.getActivity()).getStyleSettings().getHeadsUpShowScreen() != selection) {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putInt("head_ups_show_screen", selection).apply();
            ((SettingsActivity) fragment.getActivity()).getStyleSettings().setHeadsUpShowScreen(selection);
            fragment.showHeadsUpPref.setSummary(fragment.getArrayItem(R.array.show_heads_up_array
                    , ((SettingsActivity) fragment.getActivity()).getStyleSettings().getHeadsUpShowScreen()));
        }

        dialog.dismiss();
        return true;
    }
}
