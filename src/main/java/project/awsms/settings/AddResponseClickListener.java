/*
 * Opens a single-line text dialog when the floating add button reports done, styled from the
 * hosting SettingsActivity's night mode, font and accent color. The entered text goes to
 * NewResponseDialogCallback, which inserts it as a new quick response. The fragment reference is
 * kept so that callback can reach the activity's content resolver.
 */
package project.awsms.settings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import project.awsms.R;
import project.awsms.custom.views.KeyboardActions;

class AddResponseClickListener implements KeyboardActions {

    AddResponseClickListener(ResponsesFragment fragment) {

        this.fragment = fragment;

    }

    final ResponsesFragment fragment;

    @Override
    public void onDone() {

         // Every style value is read through getActivity() cast to SettingsActivity, so the
         // fragment must be attached. The input starts empty, and the neutral button only
         // dismisses.
         new MaterialDialog.Builder(fragment.getActivity()).title(R.string.add_response)
                .theme(((SettingsActivity)fragment.getActivity()).getNightMode().isNightActive() ? Theme.DARK : Theme.LIGHT)
                .typeface(fragment.styleHelper.getTypeface(((SettingsActivity)fragment.getActivity()).getSettings().getFont()), fragment.styleHelper.getTypeface(((SettingsActivity)fragment.getActivity()).getSettings().getFont()))
                .widgetColor(((SettingsActivity)fragment.getActivity()).getColorSet().getDialogAccentColor())
                .positiveColor(((SettingsActivity)fragment.getActivity()).getColorSet().getDialogAccentColor())
                .negativeColor(((SettingsActivity)fragment.getActivity()).getColorSet().getDialogAccentColor())
                .neutralColor(((SettingsActivity)fragment.getActivity()).getColorSet().getDialogAccentColor())
                .positiveText(R.string.accept)
                .neutralText(R.string.cancel)
                .inputType(1)
                .input(fragment.getString(R.string.response), "", new NewResponseDialogCallback(this))
                .show();

    }

    @Override
    public void onCancel() {

    }

}
